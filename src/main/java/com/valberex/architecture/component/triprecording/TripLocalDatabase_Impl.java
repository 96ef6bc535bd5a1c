/*
 * Supplies the concrete Room database for trips. It creates the open helper that builds, checks
 * and opens the SQLite file, and an invalidation tracker that watches RecordedTrip. It also clears
 * the table on demand and lazily creates one shared DoaAccess_Impl. On open, RoomOpenHelper
 * compares the stored identity hash with the expected one and calls the delegate methods below to
 * create, drop or validate the table.
 */
package com.valberex.architecture.component.triprecording;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class TripLocalDatabase_Impl extends TripLocalDatabase {
  /**
   * volatile, so a thread that reads it outside the lock sees a fully built instance once another
   * thread has set it.
   */
  private volatile DoaAccess _doaAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version; the two strings are identity hashes
    // that RoomOpenHelper checks against the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // startTime is the primary key, so there is at most one trip per start time; the TEXT
        // columns are the only nullable ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordedTrip` (`startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `avgSpeed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `vehicleId` INTEGER NOT NULL, `polyline` TEXT, `calories` REAL NOT NULL, `economy` REAL NOT NULL, `avgCadence` REAL NOT NULL, `avgTorque` REAL NOT NULL, `co2Saved` REAL NOT NULL, `consumption` REAL NOT NULL, `speeds` TEXT, `socs` TEXT, `times` TEXT, `data` TEXT, PRIMARY KEY(`startTime`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in a fixed row, replaced rather than duplicated on each
        // create, so later opens can compare it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d8acd934e84e569731e8de6b77f4668d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the trip table; this is used when a destructive migration rebuilds the
        // schema.
        _db.execSQL("DROP TABLE IF EXISTS `RecordedTrip`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were added to the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the database and starts the invalidation tracker before the user callbacks run,
        // so onOpen callbacks can already query and trigger invalidation.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table description: for each column its name, SQL type, NOT NULL flag
        // and primary key position, with startTime at position 1.
        final HashMap<String, TableInfo.Column> _columnsRecordedTrip = new HashMap<String, TableInfo.Column>(17);
        _columnsRecordedTrip.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 1));
        _columnsRecordedTrip.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsRecordedTrip.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsRecordedTrip.put("avgSpeed", new TableInfo.Column("avgSpeed", "REAL", true, 0));
        _columnsRecordedTrip.put("maxSpeed", new TableInfo.Column("maxSpeed", "REAL", true, 0));
        _columnsRecordedTrip.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", true, 0));
        _columnsRecordedTrip.put("polyline", new TableInfo.Column("polyline", "TEXT", false, 0));
        _columnsRecordedTrip.put("calories", new TableInfo.Column("calories", "REAL", true, 0));
        _columnsRecordedTrip.put("economy", new TableInfo.Column("economy", "REAL", true, 0));
        _columnsRecordedTrip.put("avgCadence", new TableInfo.Column("avgCadence", "REAL", true, 0));
        _columnsRecordedTrip.put("avgTorque", new TableInfo.Column("avgTorque", "REAL", true, 0));
        _columnsRecordedTrip.put("co2Saved", new TableInfo.Column("co2Saved", "REAL", true, 0));
        _columnsRecordedTrip.put("consumption", new TableInfo.Column("consumption", "REAL", true, 0));
        _columnsRecordedTrip.put("speeds", new TableInfo.Column("speeds", "TEXT", false, 0));
        _columnsRecordedTrip.put("socs", new TableInfo.Column("socs", "TEXT", false, 0));
        _columnsRecordedTrip.put("times", new TableInfo.Column("times", "TEXT", false, 0));
        _columnsRecordedTrip.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordedTrip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordedTrip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordedTrip = new TableInfo("RecordedTrip", _columnsRecordedTrip, _foreignKeysRecordedTrip, _indicesRecordedTrip);
        // Reads the actual schema from the file; any difference in columns, keys or indices fails
        // the open with both descriptions in the message.
        final TableInfo _existingRecordedTrip = TableInfo.read(_db, "RecordedTrip");
        if (! _infoRecordedTrip.equals(_existingRecordedTrip)) {
          throw new IllegalStateException("Migration didn't properly handle RecordedTrip(com.valberex.architecture.component.triprecording.domain.RecordedTrip).\n"
                  + " Expected:\n" + _infoRecordedTrip + "\n"
                  + " Found:\n" + _existingRecordedTrip);
        }
      }
    }, "d8acd934e84e569731e8de6b77f4668d", "4c18bdf883dcf7f4a8a0dced7e41e28d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks only RecordedTrip, the single table that LiveData queries can observe.
    return new InvalidationTracker(this, "RecordedTrip");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless main-thread queries were allowed, because the
    // delete and VACUUM block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RecordedTrip`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint writes logged pages back into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is open, since SQLite
      // refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DoaAccess doaAccess() {
    // Fast path without locking; the second null check inside the lock stops two threads from both
    // creating a DoaAccess_Impl.
    if (_doaAccess != null) {
      return _doaAccess;
    } else {
      synchronized(this) {
        if(_doaAccess == null) {
          _doaAccess = new DoaAccess_Impl(this);
        }
        return _doaAccess;
      }
    }
  }
}
