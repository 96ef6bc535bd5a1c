/*
 * Implements the trip table operations on a RoomDatabase. The constructor prepares one insertion
 * adapter and two reusable delete statements. Each write runs inside its own transaction. The read
 * returns LiveData that reruns the SELECT whenever the invalidation tracker reports that
 * RecordedTrip changed. List and map columns travel as JSON text through the converter classes in
 * both directions, so the INSERT column order and the cursor lookups by name must stay in step
 * with the table schema.
 */
package com.valberex.architecture.component.triprecording;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valberex.architecture.component.triprecording.domain.RecordedTrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DoaAccess_Impl implements DoaAccess {
  /**
   * Owns the transactions, the query executor and the invalidation tracker used below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRecordedTrip;

  /**
   * Cached statements handed out by acquire and taken back by release, so each SQL string is
   * compiled once and then reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrip;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DoaAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordedTrip = new EntityInsertionAdapter<RecordedTrip>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a second trip with an existing startTime, the primary key, fail with a
        // constraint error instead of replacing the row.
        return "INSERT OR ABORT INTO `RecordedTrip`(`startTime`,`duration`,`distance`,`avgSpeed`,`maxSpeed`,`vehicleId`,`polyline`,`calories`,`economy`,`avgCadence`,`avgTorque`,`co2Saved`,`consumption`,`speeds`,`socs`,`times`,`data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordedTrip value) {
        // Placeholder indexes 1 to 17 follow the column list in createQuery; adding a column means
        // changing both.
        stmt.bindLong(1, value.startTime);
        stmt.bindLong(2, value.duration);
        stmt.bindLong(3, value.distance);
        stmt.bindDouble(4, value.avgSpeed);
        stmt.bindDouble(5, value.maxSpeed);
        stmt.bindLong(6, value.vehicleId);
        // Only polyline and the JSON columns may be NULL; the numeric columns are NOT NULL and are
        // bound from primitives.
        if (value.polyline == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.polyline);
        }
        stmt.bindDouble(8, value.calories);
        stmt.bindDouble(9, value.economy);
        stmt.bindDouble(10, value.avgCadence);
        stmt.bindDouble(11, value.avgTorque);
        stmt.bindDouble(12, value.co2Saved);
        stmt.bindDouble(13, value.consumption);
        final String _tmp;
        _tmp = ListDoubleTypeConverter.toCMBTCharacteristicJsonString(value.speeds);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ListIntTypeConverter.toCMBTCharacteristicJsonString(value.socs);
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ListIntTypeConverter.toCMBTCharacteristicJsonString(value.times);
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        final String _tmp_3;
        // The map of string keys to double lists is stored as one JSON object string.
        _tmp_3 = HashStingListDoubleIntTypeConverter.toCMBTCharacteristicJsonString(value.data);
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfDeleteTrip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordedTrip WHERE startTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecordedTrip";
        return _query;
      }
    };
  }

  @Override
  public void insertTrip(final RecordedTrip trip) {
    // Running the insert in a transaction means a failed insert, such as a duplicate startTime, is
    // rolled back, and the exception propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordedTrip.insert(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTrip(final long startTime) {
    // Takes the shared statement before the transaction and hands it back in finally, so it is
    // released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrip.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The single ? in the DELETE is bound at index 1; a startTime with no matching row deletes
      // zero rows.
      _stmt.bindLong(_argIndex, startTime);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrip.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row, with no WHERE clause; on an empty table it changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RecordedTrip>> fetchAllTasks() {
    final String _sql = "SELECT * FROM RecordedTrip";
    // The query has no arguments, hence zero bind slots; the pooled statement is returned in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database query executor when the LiveData becomes
    // active and again after each invalidate.
    return new ComputableLiveData<List<RecordedTrip>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordedTrip> compute() {
        // The observer is created and registered only on the first compute; later runs reuse it,
        // so repeated recomputes do not pile up observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("RecordedTrip") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // For example, after insertTrip commits, the tracker reports RecordedTrip as
              // changed. This call marks the data stale, and compute runs again, pushing a fresh
              // list to observers.
              invalidate();
            }
          };
          // Registered weakly, so the tracker holds no strong reference to the observer; the field
          // keeps it reachable for as long as this LiveData source exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; a missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfAvgSpeed = _cursor.getColumnIndexOrThrow("avgSpeed");
          final int _cursorIndexOfMaxSpeed = _cursor.getColumnIndexOrThrow("maxSpeed");
          final int _cursorIndexOfVehicleId = _cursor.getColumnIndexOrThrow("vehicleId");
          final int _cursorIndexOfPolyline = _cursor.getColumnIndexOrThrow("polyline");
          final int _cursorIndexOfCalories = _cursor.getColumnIndexOrThrow("calories");
          final int _cursorIndexOfEconomy = _cursor.getColumnIndexOrThrow("economy");
          final int _cursorIndexOfAvgCadence = _cursor.getColumnIndexOrThrow("avgCadence");
          final int _cursorIndexOfAvgTorque = _cursor.getColumnIndexOrThrow("avgTorque");
          final int _cursorIndexOfCo2Saved = _cursor.getColumnIndexOrThrow("co2Saved");
          final int _cursorIndexOfConsumption = _cursor.getColumnIndexOrThrow("consumption");
          final int _cursorIndexOfSpeeds = _cursor.getColumnIndexOrThrow("speeds");
          final int _cursorIndexOfSocs = _cursor.getColumnIndexOrThrow("socs");
          final int _cursorIndexOfTimes = _cursor.getColumnIndexOrThrow("times");
          final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<RecordedTrip> _result = new ArrayList<RecordedTrip>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordedTrip _item;
            _item = new RecordedTrip();
            _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
            // duration and distance are read as int, while startTime and vehicleId are read as
            // long.
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            _item.distance = _cursor.getInt(_cursorIndexOfDistance);
            _item.avgSpeed = _cursor.getDouble(_cursorIndexOfAvgSpeed);
            _item.maxSpeed = _cursor.getDouble(_cursorIndexOfMaxSpeed);
            _item.vehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
            _item.polyline = _cursor.getString(_cursorIndexOfPolyline);
            _item.calories = _cursor.getDouble(_cursorIndexOfCalories);
            _item.economy = _cursor.getDouble(_cursorIndexOfEconomy);
            _item.avgCadence = _cursor.getDouble(_cursorIndexOfAvgCadence);
            _item.avgTorque = _cursor.getDouble(_cursorIndexOfAvgTorque);
            _item.co2Saved = _cursor.getDouble(_cursorIndexOfCo2Saved);
            _item.consumption = _cursor.getDouble(_cursorIndexOfConsumption);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSpeeds);
            // The JSON columns are parsed back through the same converters used on insert, so a
            // NULL column becomes a null list.
            _item.speeds = ListDoubleTypeConverter.toCMBTCharacteristic(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSocs);
            _item.socs = ListIntTypeConverter.toCMBTCharacteristic(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfTimes);
            _item.times = ListIntTypeConverter.toCMBTCharacteristic(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfData);
            _item.data = HashStingListDoubleIntTypeConverter.toCMBTCharacteristic(_tmp_3);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even if a column conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room's pool when this LiveData source is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
