package app.kirin.tmsapp.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import app.kirin.tmsapp.core.database.dao.CheckpointDao
import app.kirin.tmsapp.core.database.dao.CheckpointDao_Impl
import app.kirin.tmsapp.core.database.dao.FacilityDao
import app.kirin.tmsapp.core.database.dao.FacilityDao_Impl
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao
import app.kirin.tmsapp.core.database.dao.FacilityPendingSyncDao_Impl
import app.kirin.tmsapp.core.database.dao.PhotoDao
import app.kirin.tmsapp.core.database.dao.PhotoDao_Impl
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao
import app.kirin.tmsapp.core.database.dao.PhotoPendingSyncDao_Impl
import app.kirin.tmsapp.core.database.dao.ProjectDao
import app.kirin.tmsapp.core.database.dao.ProjectDao_Impl
import app.kirin.tmsapp.core.database.dao.SiteDao
import app.kirin.tmsapp.core.database.dao.SiteDao_Impl

import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "ANNOTATION_TARGETS"])
public class TmsDatabase_Impl : TmsDatabase() {
  private val _projectDao: Lazy<ProjectDao> = lazy {
    ProjectDao_Impl(this)
  }

  private val _siteDao: Lazy<SiteDao> = lazy {
    SiteDao_Impl(this)
  }

  private val _facilityDao: Lazy<FacilityDao> = lazy {
    FacilityDao_Impl(this)
  }

  private val _checkpointDao: Lazy<CheckpointDao> = lazy {
    CheckpointDao_Impl(this)
  }

  private val _photoDao: Lazy<PhotoDao> = lazy {
    PhotoDao_Impl(this)
  }

  private val _photoPendingSyncDao: Lazy<PhotoPendingSyncDao> = lazy {
    PhotoPendingSyncDao_Impl(this)
  }

  private val _facilityPendingSyncDao: Lazy<FacilityPendingSyncDao> = lazy {
    FacilityPendingSyncDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "9eb3b0b4545e3041aa5e8cd01b1c8900", "cbbd609fc4949c14e3538f37d9cc5de9") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProjectEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SiteEntity` (`uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `district` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `informedAt` TEXT NOT NULL, `finishedAt` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FacilityEntity` (`uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `siteUuid` TEXT NOT NULL, `name` TEXT NOT NULL, `scheduledAt` TEXT NOT NULL, `doneAt` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CheckpointEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PhotoEntity` (`id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `uriString` TEXT NOT NULL, `filename` TEXT NOT NULL, `projectId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `siteUuid` TEXT NOT NULL, `facilityId` INTEGER NOT NULL, `facilityUuid` TEXT NOT NULL, `checkpointId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PhotoPendingSyncEntity` (`photoUuid` TEXT NOT NULL, `pictureBytes` BLOB NOT NULL, `userId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `uriString` TEXT NOT NULL, `filename` TEXT NOT NULL, `projectId` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `siteUuid` TEXT NOT NULL, `facilityId` INTEGER NOT NULL, `facilityUuid` TEXT NOT NULL, `checkpointId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`photoUuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FacilityPendingSyncEntity` (`facilityUuid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `siteId` INTEGER NOT NULL, `siteUuid` TEXT NOT NULL, `name` TEXT NOT NULL, `scheduledAt` TEXT NOT NULL, `doneAt` TEXT NOT NULL, PRIMARY KEY(`facilityUuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9eb3b0b4545e3041aa5e8cd01b1c8900')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ProjectEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SiteEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `FacilityEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CheckpointEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PhotoEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PhotoPendingSyncEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `FacilityPendingSyncEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsProjectEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProjectEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProjectEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProjectEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProjectEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProjectEntity: TableInfo = TableInfo("ProjectEntity", _columnsProjectEntity, _foreignKeysProjectEntity, _indicesProjectEntity)
        val _existingProjectEntity: TableInfo = read(connection, "ProjectEntity")
        if (!_infoProjectEntity.equals(_existingProjectEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ProjectEntity(app.kirin.tmsapp.core.database.entity.ProjectEntity).
              | Expected:
              |""".trimMargin() + _infoProjectEntity + """
              |
              | Found:
              |""".trimMargin() + _existingProjectEntity)
        }
        val _columnsSiteEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSiteEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("projectId", TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("district", TableInfo.Column("district", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("informedAt", TableInfo.Column("informedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSiteEntity.put("finishedAt", TableInfo.Column("finishedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSiteEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSiteEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSiteEntity: TableInfo = TableInfo("SiteEntity", _columnsSiteEntity, _foreignKeysSiteEntity, _indicesSiteEntity)
        val _existingSiteEntity: TableInfo = read(connection, "SiteEntity")
        if (!_infoSiteEntity.equals(_existingSiteEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SiteEntity(app.kirin.tmsapp.core.database.entity.SiteEntity).
              | Expected:
              |""".trimMargin() + _infoSiteEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSiteEntity)
        }
        val _columnsFacilityEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFacilityEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("siteId", TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("siteUuid", TableInfo.Column("siteUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("scheduledAt", TableInfo.Column("scheduledAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityEntity.put("doneAt", TableInfo.Column("doneAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFacilityEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFacilityEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFacilityEntity: TableInfo = TableInfo("FacilityEntity", _columnsFacilityEntity, _foreignKeysFacilityEntity, _indicesFacilityEntity)
        val _existingFacilityEntity: TableInfo = read(connection, "FacilityEntity")
        if (!_infoFacilityEntity.equals(_existingFacilityEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FacilityEntity(app.kirin.tmsapp.core.database.entity.FacilityEntity).
              | Expected:
              |""".trimMargin() + _infoFacilityEntity + """
              |
              | Found:
              |""".trimMargin() + _existingFacilityEntity)
        }
        val _columnsCheckpointEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCheckpointEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCheckpointEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCheckpointEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCheckpointEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCheckpointEntity: TableInfo = TableInfo("CheckpointEntity", _columnsCheckpointEntity, _foreignKeysCheckpointEntity, _indicesCheckpointEntity)
        val _existingCheckpointEntity: TableInfo = read(connection, "CheckpointEntity")
        if (!_infoCheckpointEntity.equals(_existingCheckpointEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CheckpointEntity(app.kirin.tmsapp.core.database.entity.CheckpointEntity).
              | Expected:
              |""".trimMargin() + _infoCheckpointEntity + """
              |
              | Found:
              |""".trimMargin() + _existingCheckpointEntity)
        }
        val _columnsPhotoEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoEntity.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("uriString", TableInfo.Column("uriString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("filename", TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("projectId", TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("siteId", TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("siteUuid", TableInfo.Column("siteUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("facilityId", TableInfo.Column("facilityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("facilityUuid", TableInfo.Column("facilityUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("checkpointId", TableInfo.Column("checkpointId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoEntity.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhotoEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhotoEntity: TableInfo = TableInfo("PhotoEntity", _columnsPhotoEntity, _foreignKeysPhotoEntity, _indicesPhotoEntity)
        val _existingPhotoEntity: TableInfo = read(connection, "PhotoEntity")
        if (!_infoPhotoEntity.equals(_existingPhotoEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PhotoEntity(app.kirin.tmsapp.core.database.entity.PhotoEntity).
              | Expected:
              |""".trimMargin() + _infoPhotoEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPhotoEntity)
        }
        val _columnsPhotoPendingSyncEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoPendingSyncEntity.put("photoUuid", TableInfo.Column("photoUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("pictureBytes", TableInfo.Column("pictureBytes", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("uriString", TableInfo.Column("uriString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("filename", TableInfo.Column("filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("projectId", TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("siteId", TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("siteUuid", TableInfo.Column("siteUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("facilityId", TableInfo.Column("facilityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("facilityUuid", TableInfo.Column("facilityUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("checkpointId", TableInfo.Column("checkpointId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoPendingSyncEntity.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhotoPendingSyncEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoPendingSyncEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhotoPendingSyncEntity: TableInfo = TableInfo("PhotoPendingSyncEntity", _columnsPhotoPendingSyncEntity, _foreignKeysPhotoPendingSyncEntity, _indicesPhotoPendingSyncEntity)
        val _existingPhotoPendingSyncEntity: TableInfo = read(connection, "PhotoPendingSyncEntity")
        if (!_infoPhotoPendingSyncEntity.equals(_existingPhotoPendingSyncEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PhotoPendingSyncEntity(app.kirin.tmsapp.core.database.entity.PhotoPendingSyncEntity).
              | Expected:
              |""".trimMargin() + _infoPhotoPendingSyncEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPhotoPendingSyncEntity)
        }
        val _columnsFacilityPendingSyncEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFacilityPendingSyncEntity.put("facilityUuid", TableInfo.Column("facilityUuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("siteId", TableInfo.Column("siteId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("siteUuid", TableInfo.Column("siteUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("scheduledAt", TableInfo.Column("scheduledAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFacilityPendingSyncEntity.put("doneAt", TableInfo.Column("doneAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFacilityPendingSyncEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFacilityPendingSyncEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFacilityPendingSyncEntity: TableInfo = TableInfo("FacilityPendingSyncEntity", _columnsFacilityPendingSyncEntity, _foreignKeysFacilityPendingSyncEntity, _indicesFacilityPendingSyncEntity)
        val _existingFacilityPendingSyncEntity: TableInfo = read(connection, "FacilityPendingSyncEntity")
        if (!_infoFacilityPendingSyncEntity.equals(_existingFacilityPendingSyncEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FacilityPendingSyncEntity(app.kirin.tmsapp.core.database.entity.FacilityPendingSyncEntity).
              | Expected:
              |""".trimMargin() + _infoFacilityPendingSyncEntity + """
              |
              | Found:
              |""".trimMargin() + _existingFacilityPendingSyncEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProjectEntity", "SiteEntity", "FacilityEntity", "CheckpointEntity", "PhotoEntity", "PhotoPendingSyncEntity", "FacilityPendingSyncEntity")
  }

  public override fun clearAllTables() {
    super.performClear(false, "ProjectEntity", "SiteEntity", "FacilityEntity", "CheckpointEntity", "PhotoEntity", "PhotoPendingSyncEntity", "FacilityPendingSyncEntity")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ProjectDao::class, ProjectDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SiteDao::class, SiteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FacilityDao::class, FacilityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CheckpointDao::class, CheckpointDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PhotoDao::class, PhotoDao_Impl.requiredConverters)
    _typeConvertersMap.put(PhotoPendingSyncDao::class, PhotoPendingSyncDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FacilityPendingSyncDao::class, FacilityPendingSyncDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getProjectDao(): ProjectDao = _projectDao.value

  public override fun getSiteDao(): SiteDao = _siteDao.value

  public override fun getFacilityDao(): FacilityDao = _facilityDao.value

  public override fun getCheckpointDao(): CheckpointDao = _checkpointDao.value

  public override fun getPhotoDao(): PhotoDao = _photoDao.value

  public override fun getPhotoPendingSyncDao(): PhotoPendingSyncDao = _photoPendingSyncDao.value

  public override fun getFacilityPendingSyncDao(): FacilityPendingSyncDao =
      _facilityPendingSyncDao.value
}
