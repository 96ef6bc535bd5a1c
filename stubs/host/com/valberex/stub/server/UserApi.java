// Stand-in backend API: entry document, login/sessions, users, their pictures, password recovery.
package com.valberex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

import static com.valberex.stub.server.Server.Access.KEY;
import static com.valberex.stub.server.Server.Access.PUBLIC;
import static com.valberex.stub.server.Server.Access.SESSION;
import static com.valberex.stub.server.Server.link;

class UserApi {

    private final Store store;

    UserApi(Server server, Store store) {
        this.store = store;
        server.route("GET", "/api", KEY, this::entry);
        server.route("POST", "/api/login", KEY, this::login);
        server.route("DELETE", "/api/sessions/{id}", KEY, this::logout);
        server.route("POST", "/api/register", KEY, this::register);
        server.route("GET", "/api/users/{id}", SESSION, r -> r.ok(userJson(self(r))));
        server.route("PUT", "/api/users/{id}", SESSION, this::updateUser);
        server.route("DELETE", "/api/users/{id}", SESSION, this::deleteUser);
        server.route("POST", "/api/users/{id}/image", SESSION, this::uploadImage);
        server.route("GET", "/api/users/{id}/image", PUBLIC, this::image);
        server.route("POST", "/api/passwordrecovery", KEY, this::startRecovery);
        server.route("GET", "/api/passwordrecovery/{token}", KEY, r -> r.ok(recoveryJson(recovery(r))));
        server.route("POST", "/api/passwordrecovery/{token}/verify_pin", KEY, this::verifyPin);
        server.route("POST", "/api/passwordrecovery/{token}/update_password", KEY, this::updatePassword);
    }

    /** A string member, or null when absent or JSON null. */
    static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private void entry(Server.Request r) throws IOException {
        JsonObject context = new JsonObject();
        context.addProperty("authenticated", store.userForSession(r.header("X-Session-Id")) != null);
        link(context, "login", store.baseUrl + "login", "POST");
        link(context, "register", store.baseUrl + "register", "POST");
        link(context, "passwordrecovery", store.baseUrl + "passwordrecovery", "POST");
        link(context, "vehicleconfig", store.baseUrl + "vehicleconfig", "GET");
        r.ok(context);
    }

    /* ------------------------------------------------------------------ sessions */

    private void login(Server.Request r) throws IOException {
        JsonObject body = r.json();
        String username = string(body, "username");
        String password = string(body, "password");
        String facebookToken = string(body, "facebookToken");
        synchronized (store) {
            Store.User user = null;
            if (username != null) {
                Store.User byEmail = store.userByEmail(username);
                if (byEmail == null && facebookToken == null) {
                    throw new Server.HttpError(404, "No account exists for " + username);
                }
                if (byEmail != null && byEmail.password != null && byEmail.password.equals(password)) {
                    user = byEmail;
                } else if (facebookToken == null) {
                    throw new Server.HttpError(400, "The password is not correct");
                }
            }
            if (user == null && facebookToken != null) {
                user = store.userByFacebookToken(facebookToken);
                if (user == null) {
                    throw new Server.HttpError(400, "No account is connected to this Facebook user");
                }
            }
            if (user == null) {
                throw new Server.HttpError(400, "E-mail and password, or a Facebook token, are required");
            }
            if (string(body, "notificationKey") != null) {
                user.notificationKey = string(body, "notificationKey");
            }
            String sessionId = store.newSession(user);
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", sessionId);
            session.add("user", userJson(user));
            link(session, "self", store.baseUrl + "sessions/" + sessionId, "DELETE");
            r.ok(session);
        }
    }

    private void logout(Server.Request r) throws IOException {
        synchronized (store) {
            store.sessions.remove(r.param(0));
        }
        r.empty(204);
    }

    /* ------------------------------------------------------------------ users */

    private void register(Server.Request r) throws IOException {
        JsonObject body = r.json();
        synchronized (store) {
            Store.User user = new Store.User();
            user.facebookToken = string(body, "facebookToken");
            user.email = string(body, "email");
            user.password = string(body, "password");
            if (user.facebookToken != null) {
                if (store.userByFacebookToken(user.facebookToken) != null) {
                    throw new Server.HttpError(409, "This Facebook user already has an account");
                }
            } else if (user.email == null || !user.email.contains("@") || user.password == null || user.password.isEmpty()) {
                throw new Server.HttpError(400, "E-mail and password are required");
            }
            if (user.email != null && store.userByEmail(user.email) != null) {
                throw new Server.HttpError(409, "An account with this e-mail already exists");
            }
            applyProfile(user, body);
            if (body.has("vehicle") && body.get("vehicle").isJsonObject()) {
                user.vehicleChipId = pair(body.getAsJsonObject("vehicle")).chipId;
            }
            user.id = store.ids.incrementAndGet();
            user.joinedEventId = store.ids.incrementAndGet();
            user.joinedAt = System.currentTimeMillis();
            store.users.put(user.id, user);
            for (JsonObject seed : store.welcomeMessages) {
                store.addMessage(user.id, string(seed, "title"), string(seed, "message"), string(seed, "linkLabel"), string(seed, "linkUrl"));
            }
            r.json(201, userJson(user));
        }
    }

    /** name, gender and birthday: those present replace the stored ones. */
    private static void applyProfile(Store.User user, JsonObject body) {
        String name = string(body, "name");
        if (name != null) {
            user.name = name;
        }
        String gender = string(body, "gender");
        if (gender != null) {
            if (!gender.equals("male") && !gender.equals("female")) {
                throw new Server.HttpError(400, "Unknown gender " + gender);
            }
            user.gender = gender;
        }
        if (body.has("birthday") && !body.get("birthday").isJsonNull()) {
            user.birthday = body.get("birthday").getAsLong();
        }
    }

    private Store.Vehicle pair(JsonObject vehicle) {
        String chipId = string(vehicle, "chipId");
        Store.Vehicle paired = chipId == null ? null : store.pairVehicle(chipId);
        if (paired == null) {
            throw new Server.HttpError(400, "Unknown vehicle " + chipId);
        }
        return paired;
    }

    /** The user named in the path, which must be the caller. */
    private Store.User self(Server.Request r) {
        if (r.longParam(0) != r.user.id) {
            throw new Server.HttpError(403, "Not your account");
        }
        return r.user;
    }

    private void updateUser(Server.Request r) throws IOException {
        JsonObject body = r.json();
        synchronized (store) {
            Store.User user = self(r);
            String facebookToken = string(body, "facebookToken");
            if (facebookToken != null) {
                Store.User owner = store.userByFacebookToken(facebookToken);
                if (owner != null && owner != user) {
                    throw new Server.HttpError(409, "This Facebook user is connected to another account");
                }
            }
            String email = string(body, "email");
            if (email != null) {
                Store.User owner = store.userByEmail(email);
                if (owner != null && owner != user) {
                    throw new Server.HttpError(409, "An account with this e-mail already exists");
                }
            }
            String chipId = body.has("vehicle") && body.get("vehicle").isJsonObject() ? pair(body.getAsJsonObject("vehicle")).chipId : null;
            applyProfile(user, body);
            if (facebookToken != null) {
                user.facebookToken = facebookToken;
            }
            if (email != null) {
                user.email = email;
            }
            if (string(body, "password") != null) {
                user.password = string(body, "password");
            }
            user.vehicleChipId = chipId;
            r.ok(userJson(user));
        }
    }

    private void deleteUser(Server.Request r) throws IOException {
        synchronized (store) {
            Store.User user = self(r);
            store.users.remove(user.id);
            store.sessions.values().removeIf(id -> id == user.id);
            store.trips.values().removeIf(trip -> trip.userId == user.id);
            store.messages.values().removeIf(message -> message.userId == user.id);
            store.recoveries.values().removeIf(recovery -> recovery.userId == user.id);
        }
        r.empty(204);
    }

    private void uploadImage(Server.Request r) throws IOException {
        byte[] bytes = r.bytes();
        if (bytes.length == 0) {
            throw new Server.HttpError(400, "No image was sent");
        }
        synchronized (store) {
            Store.User user = self(r);
            user.image = bytes;
            user.imageVersion++;
            r.ok(userJson(user));
        }
    }

    private void image(Server.Request r) throws IOException {
        Store.User user = store.user(r.longParam(0));
        if (user == null || user.image == null) {
            throw new Server.HttpError(404, "No picture");
        }
        r.send(200, imageType(user.image), user.image);
    }

    static String imageType(byte[] image) {
        return image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G' ? "image/png" : "image/jpeg";
    }

    /** A user as the app's User class reads it; the password and Facebook token are never sent. */
    JsonObject userJson(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("gender", user.gender);
        json.addProperty("email", user.email);
        json.addProperty("birthday", user.birthday);
        Store.Vehicle vehicle = store.vehicleOf(user);
        if (vehicle != null) {
            json.add("vehicle", VehicleApi.vehicleJson(store, vehicle));
        }
        String url = store.baseUrl + "users/" + user.id;
        link(json, "self", url, "GET", "PUT", "DELETE");
        link(json, "update-image", url + "/image", "POST");
        if (user.image != null) {
            link(json, "image", userImageUrl(store, user), "GET");
        }
        link(json, "events", url + "/events", "GET");
        link(json, "trip", url + "/trips", "POST");
        if (user.facebookToken != null) {
            link(json, "friends", url + "/friends", "GET");
        }
        return json;
    }

    /** The picture URL changes with every upload, so image caches keyed by URL fetch it anew. */
    static String userImageUrl(Store store, Store.User user) {
        return user.image == null ? null : store.baseUrl + "users/" + user.id + "/image?v=" + user.imageVersion;
    }

    /* ------------------------------------------------------------------ password recovery */

    private void startRecovery(Server.Request r) throws IOException {
        String email = string(r.json(), "email");
        synchronized (store) {
            Store.User user = email == null ? null : store.userByEmail(email);
            if (user == null) {
                // The app reads an empty success body as "no account for this e-mail".
                r.empty(200);
                return;
            }
            for (Iterator<Store.Recovery> it = store.recoveries.values().iterator(); it.hasNext(); ) {
                if (it.next().userId == user.id) {
                    it.remove();
                }
            }
            Store.Recovery recovery = new Store.Recovery();
            recovery.token = UUID.randomUUID().toString();
            recovery.userId = user.id;
            recovery.email = user.email;
            recovery.pin = store.newPin();
            store.recoveries.put(recovery.token, recovery);
            System.out.println("[stub-server] mail to " + user.email + ": your password recovery PIN is " + recovery.pin);
            r.ok(recoveryJson(recovery));
        }
    }

    private Store.Recovery recovery(Server.Request r) {
        Store.Recovery recovery = store.recoveries.get(r.param(0));
        if (recovery == null) {
            throw new Server.HttpError(404, "This password recovery has ended");
        }
        return recovery;
    }

    private JsonObject recoveryJson(Store.Recovery recovery) {
        JsonObject json = new JsonObject();
        json.addProperty("email", recovery.email);
        json.addProperty("passwordUpdatedSuccessfully", recovery.passwordUpdated);
        String url = store.baseUrl + "passwordrecovery/" + recovery.token;
        link(json, "self", url, "GET");
        if (!recovery.pinVerified) {
            link(json, "verify_pin", url + "/verify_pin", "POST");
        } else if (!recovery.passwordUpdated) {
            link(json, "update_password", url + "/update_password", "POST");
        }
        return json;
    }

    private void verifyPin(Server.Request r) throws IOException {
        String pin = string(r.json(), "value");
        synchronized (store) {
            Store.Recovery recovery = recovery(r);
            if (recovery.pinVerified || pin == null || !pin.trim().equals(recovery.pin)) {
                throw new Server.HttpError(400, "The PIN is not correct");
            }
            recovery.pinVerified = true;
            r.ok(recoveryJson(recovery));
        }
    }

    private void updatePassword(Server.Request r) throws IOException {
        String password = string(r.json(), "value");
        synchronized (store) {
            Store.Recovery recovery = recovery(r);
            if (!recovery.pinVerified) {
                throw new Server.HttpError(403, "The PIN has not been verified");
            }
            if (password == null || password.isEmpty()) {
                throw new Server.HttpError(400, "A new password is required");
            }
            Store.User user = store.user(recovery.userId);
            user.password = password;
            recovery.passwordUpdated = true;
            store.recoveries.remove(recovery.token);
            r.ok(recoveryJson(recovery));
        }
    }
}
