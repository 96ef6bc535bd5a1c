// Stand-in backend API: trip upload, events feed, friends, message and trip details.
package com.valberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.valberex.stub.server.Server.Access.PUBLIC;
import static com.valberex.stub.server.Server.Access.SESSION;
import static com.valberex.stub.server.Server.link;
import static com.valberex.stub.server.UserApi.string;

/**
 * Event titles are string resource names of the app, formatted with titleArgs (a null argument is
 * shown as "you"): text_event_user_joined (%1$s = who joined), text_event_trip (%1$s = who rode),
 * text_event_message (%1$s = the message title).
 */
class EventApi {

    /** The members of the app's RecordedTrip that a trip keeps as they were sent. */
    private static final String[] TRIP_FIELDS = {"polyline", "speeds", "socs", "times", "data", "duration", "distance",
            "avgSpeed", "maxSpeed", "avgTorque", "co2Saved", "avgCadence", "calories", "economy", "consumption"};

    private final Store store;

    EventApi(Server server, Store store) {
        this.store = store;
        server.route("POST", "/api/users/{id}/trips", SESSION, this::storeTrip);
        server.route("GET", "/api/users/{id}/events", SESSION, this::events);
        server.route("GET", "/api/users/{id}/friends", SESSION, this::friends);
        server.route("GET", "/api/trips/{id}", SESSION, r -> r.ok(tripJson(visibleTrip(r), r.user)));
        server.route("DELETE", "/api/trips/{id}", SESSION, this::deleteTrip);
        server.route("POST", "/api/trips/{id}/favourite", SESSION, r -> favourite(r, true));
        server.route("POST", "/api/trips/{id}/unfavourite", SESSION, r -> favourite(r, false));
        server.route("GET", "/api/trips/{id}/shareable_image", SESSION, this::shareableImage);
        server.route("GET", "/api/share/{file}", PUBLIC, this::sharedFile);
        server.route("GET", "/api/messages/{id}", SESSION, r -> r.ok(messageJson(ownMessage(r))));
        server.route("POST", "/api/messages/{id}/read", SESSION, this::readMessage);
    }

    private void checkSelf(Server.Request r) {
        if (r.longParam(0) != r.user.id) {
            throw new Server.HttpError(403, "Not your account");
        }
    }

    /* ------------------------------------------------------------------ trips */

    /**
     * Stores a recorded trip. A trip with the same start time as one already stored replaces it
     * (the app may upload a cached trip again). The end of the trip becomes the vehicle's last
     * known charge and location.
     */
    private void storeTrip(Server.Request r) throws IOException {
        JsonObject body = r.json();
        checkSelf(r);
        if (!body.has("startTime") || body.get("startTime").getAsLong() <= 0) {
            throw new Server.HttpError(400, "startTime is required");
        }
        synchronized (store) {
            long startTime = body.get("startTime").getAsLong();
            Store.Trip trip = null;
            for (Store.Trip stored : store.tripsOf(r.user.id)) {
                if (stored.recorded.get("startTime").getAsLong() == startTime) {
                    trip = stored;
                }
            }
            if (trip == null) {
                trip = new Store.Trip();
                trip.id = store.ids.incrementAndGet();
                trip.userId = r.user.id;
                store.trips.put(trip.id, trip);
            }
            trip.recorded = body;
            Store.Vehicle vehicle = store.vehicleOf(r.user);
            if (vehicle != null) {
                trip.vehicleId = vehicle.id;
                long end = startTime + (body.has("duration") ? body.get("duration").getAsLong() : 0);
                JsonArray socs = body.has("socs") ? body.getAsJsonArray("socs") : new JsonArray();
                if (socs.size() > 0 && end / 1000 >= vehicle.dataTimestampSeconds) {
                    vehicle.stateOfCharge = socs.get(socs.size() - 1).getAsDouble();
                    vehicle.dataTimestampSeconds = end / 1000;
                }
                List<double[]> route = decodePolyline(string(body, "polyline"));
                if (!route.isEmpty() && end >= vehicle.locationTimestamp) {
                    vehicle.lat = route.get(route.size() - 1)[0];
                    vehicle.lng = route.get(route.size() - 1)[1];
                    vehicle.locationTimestamp = end;
                }
            }
            r.json(201, tripJson(trip, r.user));
        }
    }

    /** The trip in the path, if the caller rode it or is a friend of who did. */
    private Store.Trip visibleTrip(Server.Request r) {
        Store.Trip trip = store.trips.get(r.longParam(0));
        if (trip == null) {
            throw new Server.HttpError(404, "This trip does not exist");
        }
        if (trip.userId != r.user.id && !store.friendsOf(r.user).contains(store.user(trip.userId))) {
            throw new Server.HttpError(403, "This trip is not shared with you");
        }
        return trip;
    }

    /**
     * The Trip the app reads. No altitude is recorded by the app, so heights are 0 m for each
     * route point (unless the uploader sent heights); the altitude figures come from the heights
     * (all 0 m without any).
     */
    private JsonObject tripJson(Store.Trip trip, Store.User viewer) {
        JsonObject json = tripEvent(trip, viewer);
        for (String field : TRIP_FIELDS) {
            if (trip.recorded.has(field)) {
                json.add(field, trip.recorded.get(field).deepCopy());
            }
        }
        JsonArray heights = new JsonArray();
        if (trip.recorded.has("heights")) {
            heights = trip.recorded.getAsJsonArray("heights").deepCopy();
        } else {
            for (int i = 0; i < decodePolyline(string(trip.recorded, "polyline")).size(); i++) {
                heights.add(0);
            }
        }
        json.add("heights", heights);
        double ascent = 0, descent = 0, max = 0, min = 0;
        for (int i = 0; i < heights.size(); i++) {
            double height = heights.get(i).getAsDouble();
            double step = i == 0 ? 0 : height - heights.get(i - 1).getAsDouble();
            ascent += Math.max(step, 0);
            descent += Math.max(-step, 0);
            max = i == 0 ? height : Math.max(max, height);
            min = i == 0 ? height : Math.min(min, height);
        }
        json.addProperty("totalAscent", Math.round(ascent));
        json.addProperty("totalDescent", Math.round(descent));
        json.addProperty("maxAltitude", Math.round(max));
        json.addProperty("minAltitude", Math.round(min));
        String url = store.baseUrl + "trips/" + trip.id;
        if (trip.userId == viewer.id) {
            link(json, "self", url, "GET", "DELETE");
        } else {
            link(json, "self", url, "GET");
        }
        if (trip.favouritedBy.contains(viewer.id)) {
            link(json, "unfavourite", url + "/unfavourite", "POST");
        } else {
            link(json, "favourite", url + "/favourite", "POST");
        }
        link(json, "shareable_image", url + "/shareable_image", "GET");
        return json;
    }

    private void deleteTrip(Server.Request r) throws IOException {
        synchronized (store) {
            Store.Trip trip = visibleTrip(r);
            if (trip.userId != r.user.id) {
                throw new Server.HttpError(403, "Only the rider can delete a trip");
            }
            store.trips.remove(trip.id);
        }
        r.empty(204);
    }

    private void favourite(Server.Request r, boolean favourite) throws IOException {
        synchronized (store) {
            Store.Trip trip = visibleTrip(r);
            if (favourite) {
                trip.favouritedBy.add(r.user.id);
            } else {
                trip.favouritedBy.remove(r.user.id);
            }
            r.ok(tripJson(trip, r.user));
        }
    }

    /**
     * Renders a picture of the route with the requested stats (key=avgSpeed|distance|duration|maxSpeed,
     * dataUnitSystem=metric|imperial, the date in the X-Timezone-Offset zone) and answers its URL.
     */
    private void shareableImage(Server.Request r) throws IOException {
        Store.Trip trip;
        synchronized (store) {
            trip = visibleTrip(r);
        }
        boolean imperial = "imperial".equals(r.queryValue("dataUnitSystem"));
        ZoneOffset offset = ZoneOffset.UTC;
        String zone = r.header("X-Timezone-Offset");
        if (zone != null && zone.matches("[+-]\\d{4}")) {
            offset = ZoneOffset.of(zone.substring(0, 3) + ":" + zone.substring(3));
        }
        JsonObject recorded = trip.recorded;
        List<String> lines = new ArrayList<>();
        lines.add(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(
                Instant.ofEpochMilli(recorded.get("startTime").getAsLong()).atOffset(offset)));
        double lengthFactor = imperial ? 0.621371 : 1.0;
        String speedUnit = imperial ? "mph" : "km/h";
        for (String key : r.queryValues("key")) {
            double value = recorded.has(key) ? recorded.get(key).getAsDouble() : 0;
            switch (key) {
                case "avgSpeed":
                    lines.add(String.format(Locale.ROOT, "Average speed: %.1f %s", value * lengthFactor, speedUnit));
                    break;
                case "maxSpeed":
                    lines.add(String.format(Locale.ROOT, "Top speed: %.1f %s", value * lengthFactor, speedUnit));
                    break;
                case "distance":
                    lines.add(String.format(Locale.ROOT, "Distance: %.2f %s", value / 1000 * lengthFactor, imperial ? "mi" : "km"));
                    break;
                case "duration":
                    long seconds = (long) value / 1000;
                    lines.add(String.format(Locale.ROOT, "Duration: %d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                    break;
                default:
                    throw new Server.HttpError(400, "Unknown key " + key);
            }
        }
        byte[] png = Media.shareImage(lines, decodePolyline(string(recorded, "polyline")));
        String file;
        synchronized (store) {
            file = "trip-" + trip.id + "-" + store.ids.incrementAndGet() + ".png";
            store.shareImages.put(file, png);
        }
        JsonObject json = new JsonObject();
        json.addProperty("value", store.baseUrl + "share/" + file);
        r.ok(json);
    }

    private void sharedFile(Server.Request r) throws IOException {
        byte[] png = store.shareImages.get(r.param(0));
        if (png == null) {
            throw new Server.HttpError(404, "No such picture");
        }
        r.send(200, "image/png", png);
    }

    /** Google's encoded polyline format: [lat, lng] pairs; an absent polyline has no points. */
    static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        if (encoded == null) {
            return points;
        }
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return points;
    }

    /* ------------------------------------------------------------------ feed */

    private JsonObject event(long id, String kind, long timestamp, String titleResId, String titleArg) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("kind", kind);
        json.addProperty("timestamp", timestamp);
        json.addProperty("titleResId", titleResId);
        JsonArray args = new JsonArray();
        args.add(titleArg);
        json.add("titleArgs", args);
        return json;
    }

    /** How a user is named in someone else's feed. */
    private static String displayName(Store.User user) {
        return user.name != null ? user.name : user.email != null ? user.email : "User " + user.id;
    }

    /** A trip as a feed event, seen by the viewer. */
    private JsonObject tripEvent(Store.Trip trip, Store.User viewer) {
        Store.User rider = store.user(trip.userId);
        JsonObject json = event(trip.id, "trip", trip.recorded.get("startTime").getAsLong(), "text_event_trip",
                rider == viewer ? null : displayName(rider));
        addAvatar(json, rider);
        return json;
    }

    /** The events of a user's feed, newest first, with the given viewer's "you". */
    private List<JsonObject> feed(Store.User viewer) {
        List<Store.User> people = new ArrayList<>(store.friendsOf(viewer));
        people.add(viewer);
        List<JsonObject> events = new ArrayList<>();
        for (Store.User person : people) {
            String who = person == viewer ? null : displayName(person);
            JsonObject joined = event(person.joinedEventId, "user_joined", person.joinedAt, "text_event_user_joined", who);
            addAvatar(joined, person);
            events.add(joined);
            for (Store.Trip trip : store.tripsOf(person.id)) {
                JsonObject json = tripEvent(trip, viewer);
                link(json, "details", store.baseUrl + "trips/" + trip.id, "GET");
                events.add(json);
            }
        }
        for (Store.Message message : store.messages.values()) {
            if (message.userId == viewer.id) {
                JsonObject json = event(message.id, "oem_message", message.timestamp, "text_event_message", message.title);
                link(json, "details", store.baseUrl + "messages/" + message.id, "GET");
                events.add(json);
            }
        }
        events.sort(Comparator.comparingLong((JsonObject e) -> e.get("timestamp").getAsLong())
                .thenComparingLong(e -> e.get("id").getAsLong()).reversed());
        return events;
    }

    private void addAvatar(JsonObject json, Store.User person) {
        if (person.image != null) {
            link(json, "avatar", UserApi.userImageUrl(store, person), "GET");
        }
    }

    /** One page of the feed; ?offset=N skips the first N events, links.next names the next page. */
    private void events(Server.Request r) throws IOException {
        checkSelf(r);
        int offset = 0;
        if (r.queryValue("offset") != null) {
            try {
                offset = Math.max(0, Integer.parseInt(r.queryValue("offset")));
            } catch (NumberFormatException e) {
                throw new Server.HttpError(400, "offset must be a number");
            }
        }
        synchronized (store) {
            List<JsonObject> events = feed(r.user);
            int end = Math.min(events.size(), offset + store.eventsPageSize);
            JsonArray page = new JsonArray();
            for (int i = offset; i < end; i++) {
                page.add(events.get(i));
            }
            String next = end < events.size() ? store.baseUrl + "users/" + r.user.id + "/events?offset=" + end : null;
            r.ok(Server.collection(page, next));
        }
    }

    private void friends(Server.Request r) throws IOException {
        checkSelf(r);
        synchronized (store) {
            if (r.user.facebookToken == null) {
                throw new Server.HttpError(403, "Connect Facebook to see your friends");
            }
            JsonArray data = new JsonArray();
            for (Store.User friend : store.friendsOf(r.user)) {
                JsonObject json = new JsonObject();
                json.addProperty("id", friend.id);
                json.addProperty("name", displayName(friend));
                if (friend.image != null) {
                    link(json, "image", UserApi.userImageUrl(store, friend), "GET");
                }
                data.add(json);
            }
            r.ok(Server.collection(data, null));
        }
    }

    /* ------------------------------------------------------------------ messages */

    private Store.Message ownMessage(Server.Request r) {
        Store.Message message = store.messages.get(r.longParam(0));
        if (message == null || message.userId != r.user.id) {
            throw new Server.HttpError(404, "This message does not exist");
        }
        return message;
    }

    private JsonObject messageJson(Store.Message message) {
        JsonObject json = event(message.id, "oem_message", message.timestamp, "text_event_message", message.title);
        json.addProperty("read", message.read);
        json.addProperty("title", message.title);
        json.addProperty("message", message.message);
        if (message.linkUrl != null) {
            JsonObject hyperlink = new JsonObject();
            hyperlink.addProperty("label", message.linkLabel);
            hyperlink.addProperty("url", message.linkUrl);
            hyperlink.addProperty("clicked", false);
            json.add("hyperlink", hyperlink);
        }
        String url = store.baseUrl + "messages/" + message.id;
        link(json, "self", url, "GET");
        if (!message.read) {
            link(json, "read", url + "/read", "POST");
        }
        return json;
    }

    private void readMessage(Server.Request r) throws IOException {
        synchronized (store) {
            ownMessage(r).read = true;
        }
        r.empty(204);
    }
}
