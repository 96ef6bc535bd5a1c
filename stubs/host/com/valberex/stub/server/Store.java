// Stand-in backend state: users, sessions, vehicles, trips, messages; seeded from stubs/data.
package com.valberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the server knows, kept in memory. Handlers lock on the store while they read or
 * change it. Fields are public so that tests can look at them.
 */
public class Store {

    public static class User {
        public long id;
        public long joinedEventId;
        public long joinedAt;
        public String name;
        public String gender;
        public String email;
        public String password;
        public long birthday;
        public String facebookToken;
        public String notificationKey;
        public String vehicleChipId;
        public byte[] image;
        public int imageVersion;
    }

    /** A vehicle known to the server, keyed by its chip id; created when first paired. */
    public static class Vehicle {
        public long id;
        public String chipId;
        public String name;
        public byte[] image;
        public int imageVersion;
        public Double stateOfCharge;
        public long dataTimestampSeconds;
        public Double lat;
        public Double lng;
        public long locationTimestamp;
        public long insuranceStartDate;
        public long insuranceExpiryDate;
    }

    /** Seeded model data for a chip id: name, range and the generated picture. */
    public static class VehicleConfig {
        public String chipId;
        public String name;
        public int range;
        public byte[] image;
    }

    public static class Trip {
        public long id;
        public long userId;
        public long vehicleId;
        /** The RecordedTrip JSON as the app sent it. */
        public JsonObject recorded;
        public final Set<Long> favouritedBy = new HashSet<>();
    }

    public static class Message {
        public long id;
        public long userId;
        public long timestamp;
        public String title;
        public String message;
        public String linkLabel;
        public String linkUrl;
        public boolean read;
    }

    public static class Recovery {
        public String token;
        public long userId;
        public String email;
        public String pin;
        public boolean pinVerified;
        public boolean passwordUpdated;
    }

    public static class InsurancePackage {
        public long id;
        public int costInEuroCents;
        public int durationInMonths;
    }

    public final AtomicLong ids = new AtomicLong(1000);
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> sessions = new LinkedHashMap<>();
    public final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    public final Map<String, VehicleConfig> vehicleConfigs = new LinkedHashMap<>();
    public final Map<Long, Trip> trips = new LinkedHashMap<>();
    public final Map<Long, Message> messages = new LinkedHashMap<>();
    public final Map<String, Recovery> recoveries = new LinkedHashMap<>();
    public final List<JsonObject> errorReports = new ArrayList<>();
    /** FAQ entries per language, as seeded ("en" is the fallback). */
    public final Map<String, JsonArray> faq = new LinkedHashMap<>();
    public final List<InsurancePackage> insurancePackages = new ArrayList<>();
    public boolean insuranceCardDetailsRequired;
    /** Latest firmware per firmware type (module type), as seeded. */
    public final Map<Integer, JsonObject> firmware = new LinkedHashMap<>();
    /** Generated firmware packages by file name, and the CRC32 of the image in each. */
    public final Map<String, byte[]> firmwareFiles = new LinkedHashMap<>();
    public final Map<String, String> firmwareChecksums = new LinkedHashMap<>();
    /** Messages every new account receives. */
    public final List<JsonObject> welcomeMessages = new ArrayList<>();
    /** Rendered share images by file name. */
    public final Map<String, byte[]> shareImages = new LinkedHashMap<>();
    public int eventsPageSize = 20;
    public String lastPin;

    private final SecureRandom random = new SecureRandom();
    final String baseUrl;

    Store(Path dataDir, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        JsonObject faqSeed = read(dataDir.resolve("faq.json")).getAsJsonObject();
        for (String language : faqSeed.keySet()) {
            JsonArray entries = faqSeed.getAsJsonArray(language);
            for (JsonElement entry : entries) {
                entry.getAsJsonObject().addProperty("id", ids.incrementAndGet());
            }
            faq.put(language, entries);
        }
        JsonObject insurance = read(dataDir.resolve("insurance.json")).getAsJsonObject();
        insuranceCardDetailsRequired = insurance.get("cardDetailsRequired").getAsBoolean();
        for (JsonElement element : insurance.getAsJsonArray("packages")) {
            InsurancePackage insurancePackage = new InsurancePackage();
            insurancePackage.id = ids.incrementAndGet();
            insurancePackage.costInEuroCents = element.getAsJsonObject().get("costInEuroCents").getAsInt();
            insurancePackage.durationInMonths = element.getAsJsonObject().get("durationInMonths").getAsInt();
            insurancePackages.add(insurancePackage);
        }
        for (JsonElement element : read(dataDir.resolve("vehicles.json")).getAsJsonArray()) {
            JsonObject seed = element.getAsJsonObject();
            VehicleConfig config = new VehicleConfig();
            config.chipId = seed.get("chipId").getAsString();
            config.name = seed.get("name").getAsString();
            config.range = seed.get("range").getAsInt();
            config.image = Media.vehiclePicture(Integer.parseInt(seed.get("color").getAsString().substring(1), 16));
            vehicleConfigs.put(config.chipId, config);
        }
        for (JsonElement element : read(dataDir.resolve("firmware.json")).getAsJsonArray()) {
            JsonObject seed = element.getAsJsonObject();
            int type = seed.get("firmwareType").getAsInt();
            firmware.put(type, seed);
            for (String[] part : new String[][]{{"stm", "stmVersion"}, {"ble", "bleVersion"}, {"nrfbl", "nrfBlVersion"}}) {
                int version = seed.get(part[1]).getAsInt();
                String name = part[0] + "-" + type + "-" + version + ".zip";
                Media.FirmwarePackage firmwarePackage = Media.firmwarePackage(part[0], type, version, seed.get("imageSize").getAsInt());
                firmwareFiles.put(name, firmwarePackage.zip);
                firmwareChecksums.put(name, firmwarePackage.checksum);
            }
        }
        for (JsonElement element : read(dataDir.resolve("messages.json")).getAsJsonArray()) {
            welcomeMessages.add(element.getAsJsonObject());
        }
    }

    private static JsonElement read(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /* ------------------------------------------------------------------ lookups for handlers and tests */

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByFacebookToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.facebookToken)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userForSession(String sessionId) {
        Long userId = sessionId == null ? null : sessions.get(sessionId);
        return userId == null ? null : users.get(userId);
    }

    public synchronized String newSession(User user) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user.id);
        return sessionId;
    }

    /** Ends every session, so that the next authenticated call gets a 401. */
    public synchronized void dropSessions() {
        sessions.clear();
    }

    public synchronized String newPin() {
        lastPin = String.format("%06d", random.nextInt(1000000));
        return lastPin;
    }

    /** The PIN of the newest recovery for this e-mail, or null. */
    public synchronized String pinFor(String email) {
        String pin = null;
        for (Recovery recovery : recoveries.values()) {
            if (recovery.email.equalsIgnoreCase(email)) {
                pin = recovery.pin;
            }
        }
        return pin;
    }

    public synchronized Vehicle vehicleOf(User user) {
        return user.vehicleChipId == null ? null : vehicles.get(user.vehicleChipId);
    }

    public synchronized Vehicle vehicleById(long id) {
        for (Vehicle vehicle : vehicles.values()) {
            if (vehicle.id == id) {
                return vehicle;
            }
        }
        return null;
    }

    /** The vehicle record for a chip id, made from the seeded config on first pairing; null for an unknown chip. */
    public synchronized Vehicle pairVehicle(String chipId) {
        VehicleConfig config = vehicleConfigs.get(chipId);
        if (config == null) {
            return null;
        }
        Vehicle vehicle = vehicles.get(chipId);
        if (vehicle == null) {
            vehicle = new Vehicle();
            vehicle.id = ids.incrementAndGet();
            vehicle.chipId = chipId;
            vehicle.name = config.name;
            vehicles.put(chipId, vehicle);
        }
        return vehicle;
    }

    public synchronized List<Trip> tripsOf(long userId) {
        List<Trip> result = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.userId == userId) {
                result.add(trip);
            }
        }
        return result;
    }

    /** The stand-in knows no Facebook friend graph: friends are the other Facebook-connected users. */
    public synchronized List<User> friendsOf(User user) {
        List<User> result = new ArrayList<>();
        if (user.facebookToken == null) {
            return result;
        }
        for (User other : users.values()) {
            if (other.id != user.id && other.facebookToken != null) {
                result.add(other);
            }
        }
        return result;
    }

    /** Puts a message in a user's feed, as an OEM would; linkLabel and linkUrl may be null. */
    public synchronized Message addMessage(long userId, String title, String text, String linkLabel, String linkUrl) {
        Message message = new Message();
        message.id = ids.incrementAndGet();
        message.userId = userId;
        message.timestamp = System.currentTimeMillis();
        message.title = title;
        message.message = text;
        message.linkLabel = linkLabel;
        message.linkUrl = linkUrl;
        messages.put(message.id, message);
        return message;
    }
}
