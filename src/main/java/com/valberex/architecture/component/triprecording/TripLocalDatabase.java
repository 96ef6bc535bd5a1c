/*
 * Declares a single-table Room database at schema version 1, with no exported schema file, that
 * exposes the trip data access object.
 */
package com.valberex.architecture.component.triprecording;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.valberex.architecture.component.triprecording.domain.RecordedTrip;

@Database(entities = {RecordedTrip.class}, version = 1, exportSchema = false)
public abstract class TripLocalDatabase extends RoomDatabase {

    public abstract DoaAccess doaAccess();
}
