/*
 * Declares the RecordedTrip table operations: insert, delete one trip by start time, delete all,
 * and an observable query of every trip.
 */
package com.valberex.architecture.component.triprecording;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.valberex.architecture.component.triprecording.domain.RecordedTrip;

import java.util.List;

@Dao
public interface DoaAccess {

    @Insert
    void insertTrip(final RecordedTrip trip);

    /**
     * Removes nothing and raises no error when no row has that startTime.
     */
    @Query("DELETE FROM RecordedTrip WHERE startTime = :startTime")
    void deleteTrip(long startTime);

    @Query("DELETE FROM RecordedTrip")
    void deleteAll();

    @Query("SELECT * FROM RecordedTrip")
    LiveData<List<RecordedTrip>> fetchAllTasks();
}
