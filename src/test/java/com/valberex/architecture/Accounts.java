package com.valberex.architecture;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valberex.architecture.component.user.UserPersistentStorage_;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.stub.host.Host;
import com.valberex.stub.server.Server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts on the stand-in server, and a user stored on the phone as an earlier run of the app left it. */
public final class Accounts {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Accounts() {
    }

    /** A new e-mail address, unique in this run. */
    public static String newEmail() {
        return "rider" + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Registers a user with the stand-in vehicle's chip id (or none) on the server. */
    public static JsonObject register(String email, String password, String chipId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("name", "Test Rider");
        body.addProperty("email", email);
        body.addProperty("password", password);
        if (chipId != null) {
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("chipId", chipId);
            body.add("vehicle", vehicle);
        }
        return post("register", body);
    }

    /**
     * A new account with the password "secret1" and the vehicle of this chip id (or none), stored on
     * the phone as an earlier run left it. Returns its e-mail.
     */
    public static String storedUser(String chipId) throws IOException {
        String email = newEmail();
        register(email, "secret1", chipId);
        remember(email, "secret1");
        return email;
    }

    /** Stores the user and its credentials the way a successful login in an earlier run did. */
    public static void remember(String email, String password) throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("username", email);
        login.addProperty("password", password);
        JsonObject session = post("login", login);
        new UserPersistentStorage_(Host.app()).edit().username().put(email).password().put(password).apply();
        UserModel_.getInstance_(Host.app()).setData(new Gson().fromJson(session.get("user"), User.class));
    }

    private static JsonObject post(String path, JsonObject body) throws IOException {
        Server server = Host.server();
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-CM-Api-Key", Server.API_KEY);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() >= 300) {
            throw new IOException(path + " answered " + connection.getResponseCode());
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}
