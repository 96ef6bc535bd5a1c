// Stand-in backend API: vehicle configs, the user's vehicle, cloud data, location, FAQ, error reports, insurance, firmware.
package com.valberex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import static com.valberex.stub.server.Server.Access.KEY;
import static com.valberex.stub.server.Server.Access.PUBLIC;
import static com.valberex.stub.server.Server.Access.SESSION;
import static com.valberex.stub.server.Server.link;
import static com.valberex.stub.server.UserApi.string;

class VehicleApi {

    private final Store store;

    VehicleApi(Server server, Store store) {
        this.store = store;
        server.route("GET", "/api/vehicleconfig/{chipId}", KEY, this::config);
        server.route("GET", "/api/vehicleconfig/{chipId}/image", PUBLIC, this::configImage);
        server.route("GET", "/api/vehicles/{id}", SESSION, r -> r.ok(vehicleJson(store, own(r))));
        server.route("PUT", "/api/vehicles/{id}", SESSION, this::rename);
        server.route("GET", "/api/vehicles/{id}/image", PUBLIC, this::image);
        server.route("POST", "/api/vehicles/{id}/image", SESSION, this::uploadImage);
        server.route("DELETE", "/api/vehicles/{id}/image", SESSION, this::deleteImage);
        server.route("GET", "/api/vehicles/{id}/data", SESSION, r -> r.ok(cloudData(store, own(r))));
        server.route("GET", "/api/vehicles/{id}/location", SESSION, this::location);
        server.route("GET", "/api/vehicles/{id}/faq", SESSION, this::faq);
        server.route("POST", "/api/vehicles/{id}/errorreport", SESSION, this::errorReport);
        server.route("GET", "/api/vehicles/{id}/insurance", SESSION, r -> r.ok(insuranceJson(own(r))));
        server.route("POST", "/api/vehicles/{id}/insurance/{packageId}/buy", SESSION, this::buy);
        server.route("POST", "/api/vehicles/{id}/sw_update_check", SESSION, this::updateCheck);
        server.route("GET", "/api/firmware/{file}", PUBLIC, this::firmwareFile);
    }

    /* ------------------------------------------------------------------ configs */

    private void config(Server.Request r) throws IOException {
        Store.VehicleConfig config = store.vehicleConfigs.get(r.param(0));
        if (config == null) {
            throw new Server.HttpError(404, "Unknown vehicle " + r.param(0));
        }
        JsonObject json = new JsonObject();
        json.addProperty("chipId", config.chipId);
        json.addProperty("name", config.name);
        json.addProperty("range", config.range);
        link(json, "self", store.baseUrl + "vehicleconfig/" + config.chipId, "GET");
        link(json, "image", store.baseUrl + "vehicleconfig/" + config.chipId + "/image", "GET");
        r.ok(json);
    }

    private void configImage(Server.Request r) throws IOException {
        Store.VehicleConfig config = store.vehicleConfigs.get(r.param(0));
        if (config == null) {
            throw new Server.HttpError(404, "Unknown vehicle " + r.param(0));
        }
        r.send(200, "image/png", config.image);
    }

    /* ------------------------------------------------------------------ the user's vehicle */

    /** The vehicle named in the path, which must be the one the caller has paired. */
    private Store.Vehicle own(Server.Request r) {
        Store.Vehicle vehicle = store.vehicleOf(r.user);
        if (vehicle == null || vehicle.id != r.longParam(0)) {
            throw new Server.HttpError(403, "This vehicle is not paired with your account");
        }
        return vehicle;
    }

    static JsonObject vehicleJson(Store store, Store.Vehicle vehicle) {
        JsonObject json = new JsonObject();
        json.addProperty("id", vehicle.id);
        json.addProperty("chipId", vehicle.chipId);
        json.addProperty("name", vehicle.name);
        json.add("data", cloudData(store, vehicle));
        String url = store.baseUrl + "vehicles/" + vehicle.id;
        link(json, "self", url, "GET", "PUT");
        link(json, "image", url + "/image?v=" + vehicle.imageVersion, "GET");
        link(json, "update-image", url + "/image", "POST", "DELETE");
        link(json, "data", url + "/data", "GET");
        link(json, "location", url + "/location", "GET");
        link(json, "faq", url + "/faq", "GET");
        link(json, "errorreport", url + "/errorreport", "POST");
        link(json, "insurance", url + "/insurance", "GET");
        link(json, "sw_update_check", url + "/sw_update_check", "POST");
        return json;
    }

    private void rename(Server.Request r) throws IOException {
        String name = string(r.json(), "name");
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            if (name == null || name.trim().isEmpty()) {
                throw new Server.HttpError(400, "A name is required");
            }
            vehicle.name = name.trim();
            r.ok(vehicleJson(store, vehicle));
        }
    }

    /** The uploaded picture, else the seeded one of its model. */
    private void image(Server.Request r) throws IOException {
        Store.Vehicle vehicle = store.vehicleById(r.longParam(0));
        if (vehicle == null) {
            throw new Server.HttpError(404, "Unknown vehicle");
        }
        byte[] image = vehicle.image != null ? vehicle.image : store.vehicleConfigs.get(vehicle.chipId).image;
        r.send(200, UserApi.imageType(image), image);
    }

    private void uploadImage(Server.Request r) throws IOException {
        byte[] bytes = r.bytes();
        if (bytes.length == 0) {
            throw new Server.HttpError(400, "No image was sent");
        }
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            vehicle.image = bytes;
            vehicle.imageVersion++;
            r.ok(vehicleJson(store, vehicle));
        }
    }

    private void deleteImage(Server.Request r) throws IOException {
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            vehicle.image = null;
            vehicle.imageVersion++;
        }
        r.empty(204);
    }

    /**
     * The charge last reported for the vehicle: the state of charge at the end of its latest trip.
     * Empty ({} plus links) until a trip with charge values has been stored.
     */
    static JsonObject cloudData(Store store, Store.Vehicle vehicle) {
        JsonObject json = new JsonObject();
        if (vehicle.stateOfCharge != null) {
            json.add("state_of_charge", dataPoint(vehicle.dataTimestampSeconds, vehicle.stateOfCharge));
            json.add("timestamp", dataPoint(vehicle.dataTimestampSeconds, vehicle.dataTimestampSeconds));
        }
        link(json, "self", store.baseUrl + "vehicles/" + vehicle.id + "/data", "GET");
        return json;
    }

    private static JsonObject dataPoint(long timestampSeconds, double value) {
        JsonObject point = new JsonObject();
        point.addProperty("timestamp", timestampSeconds);
        point.addProperty("value", value);
        return point;
    }

    /** Where the vehicle was last seen (the end of its latest trip); no body when nothing is known. */
    private void location(Server.Request r) throws IOException {
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            if (vehicle.lat == null) {
                r.empty(200);
                return;
            }
            JsonObject json = new JsonObject();
            json.addProperty("lat", vehicle.lat);
            json.addProperty("lng", vehicle.lng);
            json.addProperty("timestamp", vehicle.locationTimestamp);
            r.ok(json);
        }
    }

    /* ------------------------------------------------------------------ support */

    /** The FAQ in the first language of Accept-Language that is seeded, else English. */
    private void faq(Server.Request r) throws IOException {
        own(r);
        JsonArray entries = store.faq.get("en");
        String accept = r.header("Accept-Language");
        if (accept != null) {
            for (String range : accept.split(",")) {
                String language = range.split(";")[0].trim().split("[-_]")[0].toLowerCase(Locale.ROOT);
                if (store.faq.containsKey(language)) {
                    entries = store.faq.get(language);
                    break;
                }
            }
        }
        r.ok(Server.collection(entries.deepCopy(), null));
    }

    private void errorReport(Server.Request r) throws IOException {
        JsonObject report = r.json();
        if (report.entrySet().isEmpty()) {
            throw new Server.HttpError(400, "The report is empty");
        }
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            report.remove("links");
            report.addProperty("id", store.ids.incrementAndGet());
            JsonObject stored = report.deepCopy();
            stored.addProperty("userId", r.user.id);
            stored.addProperty("chipId", vehicle.chipId);
            stored.addProperty("receivedAt", System.currentTimeMillis());
            store.errorReports.add(stored);
            System.out.println("[stub-server] error report received: " + stored);
        }
        r.json(201, report);
    }

    /* ------------------------------------------------------------------ insurance */

    private JsonObject insuranceJson(Store.Vehicle vehicle) {
        JsonObject json = new JsonObject();
        json.addProperty("id", vehicle.id);
        JsonArray packages = new JsonArray();
        for (Store.InsurancePackage insurancePackage : store.insurancePackages) {
            JsonObject item = new JsonObject();
            item.addProperty("id", insurancePackage.id);
            item.addProperty("costInEuroCents", insurancePackage.costInEuroCents);
            item.addProperty("durationInMonths", insurancePackage.durationInMonths);
            link(item, "buy", store.baseUrl + "vehicles/" + vehicle.id + "/insurance/" + insurancePackage.id + "/buy", "POST");
            packages.add(item);
        }
        json.add("availablePackages", packages);
        json.addProperty("cardDetailsRequired", store.insuranceCardDetailsRequired);
        json.addProperty("startDate", vehicle.insuranceStartDate);
        json.addProperty("expiryDate", vehicle.insuranceExpiryDate);
        link(json, "self", store.baseUrl + "vehicles/" + vehicle.id + "/insurance", "GET");
        return json;
    }

    /**
     * Buys a package: the cover starts now, or when the current one ends. The stand-in has no card
     * processor, so a card payment is declined; an offer without card details is granted.
     */
    private void buy(Server.Request r) throws IOException {
        String ccToken = string(r.json(), "ccToken");
        synchronized (store) {
            Store.Vehicle vehicle = own(r);
            Store.InsurancePackage chosen = null;
            for (Store.InsurancePackage insurancePackage : store.insurancePackages) {
                if (insurancePackage.id == r.longParam(1)) {
                    chosen = insurancePackage;
                }
            }
            if (chosen == null) {
                throw new Server.HttpError(404, "Unknown insurance package");
            }
            if (ccToken != null) {
                throw new Server.HttpError(402, "The card payment was declined");
            }
            if (store.insuranceCardDetailsRequired) {
                throw new Server.HttpError(402, "Card details are required");
            }
            long now = System.currentTimeMillis();
            if (vehicle.insuranceExpiryDate < now) {
                vehicle.insuranceStartDate = now;
            }
            Calendar expiry = Calendar.getInstance();
            expiry.setTimeInMillis(Math.max(now, vehicle.insuranceExpiryDate));
            expiry.add(Calendar.MONTH, chosen.durationInMonths);
            vehicle.insuranceExpiryDate = expiry.getTimeInMillis();
            r.ok(insuranceJson(vehicle));
        }
    }

    /* ------------------------------------------------------------------ firmware */

    /**
     * Compares the versions the vehicle reported with the latest seeded ones for its firmware type.
     * updateOrder lists the outdated parts, bootloader first; the links point at the packages.
     */
    private void updateCheck(Server.Request r) throws IOException {
        JsonObject body = r.json();
        own(r);
        JsonObject info = new JsonObject();
        JsonArray order = new JsonArray();
        Integer type = integer(body, "firmwareType");
        JsonObject latest = type == null ? null : store.firmware.get(type);
        info.addProperty("firmwareType", type);
        info.addProperty("bleName", string(body, "bleName"));
        info.addProperty("bleAdr", string(body, "bleAdr"));
        if (latest != null) {
            for (String name : new String[]{"stmBootloaderVersion", "bleBootloaderVersion", "softDeviceVersion", "stmVersion", "bleVersion", "nrfBlVersion"}) {
                info.add(name, latest.get(name));
            }
            String[][] parts = {{"nrfbl", "nrfBlVersion", "NRFBL", null}, {"ble", "bleVersion", "BLE", "bleChecksum"}, {"stm", "stmVersion", "STM", "stmChecksum"}};
            for (String[] part : parts) {
                Integer reported = integer(body, part[1]);
                int newest = latest.get(part[1]).getAsInt();
                String file = part[0] + "-" + type + "-" + newest + ".zip";
                link(info, part[0], store.baseUrl + "firmware/" + file, "GET");
                if (part[3] != null) {
                    info.addProperty(part[3], store.firmwareChecksums.get(file));
                }
                if (reported != null && reported < newest) {
                    order.add(part[2]);
                }
            }
        }
        info.add("updateOrder", order);
        r.ok(info);
    }

    private static Integer integer(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }

    private void firmwareFile(Server.Request r) throws IOException {
        byte[] file = store.firmwareFiles.get(r.param(0));
        if (file == null) {
            throw new Server.HttpError(404, "No such firmware file");
        }
        r.send(200, "application/zip", file);
    }
}
