package schema

import sqlite.WritableDb

/**
 * A column as declared. [createdFrom] tells where the declaration came from; a column read back from the
 * database has none, so it takes no part in equality and is not kept.
 */
data class ColumnInfo(
    val primaryKeyPosition: Int,
    val name: String,
    val type: String,
    val defaultValue: String?,
    val notNull: Boolean
) {
    constructor(primaryKeyPosition: Int, name: String, type: String, defaultValue: String?, notNull: Boolean, createdFrom: Int) :
        this(primaryKeyPosition, name, type, defaultValue, notNull)
}

data class ForeignKeyInfo(
    val referenceTable: String,
    val onDelete: String,
    val onUpdate: String,
    val columnNames: List<String?>,
    val referenceColumnNames: List<String?>
)

data class IndexInfo(val name: String, val columns: List<String?>, val unique: Boolean)

/**
 * Equality compares the column map and the two sets, so the order of keys and indices is ignored,
 * while column order inside a key or index counts.
 */
data class TableInfo(
    val name: String,
    val columns: Map<String, ColumnInfo>,
    val foreignKeys: Set<ForeignKeyInfo?>,
    val indices: Set<IndexInfo?>
) {
    companion object {
        /**
         * The table [tableName] as the database has it: its columns, its foreign keys and the indices made
         * by CREATE INDEX.
         */
        @JvmStatic
        fun read(db: WritableDb, tableName: String): TableInfo {
            val columns = HashMap<String, ColumnInfo>()
            // pk is 0 outside the primary key and otherwise the column's 1-based place in it;
            // dflt_value is the default's SQL text or null.
            db.query("SELECT name, type, dflt_value, \"notnull\", pk FROM pragma_table_info(?)", tableName).use {
                while (it.moveToNext()) {
                    val name = it.getString(0)
                    columns[name] = ColumnInfo(it.getInt(4), name, it.getString(1), it.getString(2), it.getInt(3) != 0)
                }
            }
            val keys = LinkedHashMap<Int, ForeignKeyInfo>()
            db.query(
                "SELECT id, \"table\", on_delete, on_update, \"from\", \"to\" FROM pragma_foreign_key_list(?) ORDER BY id, seq",
                tableName
            ).use {
                while (it.moveToNext()) {
                    // Rows of one key share an id, and ORDER BY id, seq keeps its columns in
                    // declared order, e.g. FOREIGN KEY(a, b) REFERENCES p(x, y) yields lists [a,
                    // b] and [x, y].
                    val key = keys.getOrPut(it.getInt(0)) {
                        ForeignKeyInfo(it.getString(1), it.getString(2), it.getString(3), ArrayList(), ArrayList())
                    }
                    (key.columnNames as MutableList<String?>).add(it.getString(4))
                    (key.referenceColumnNames as MutableList<String?>).add(it.getString(5))
                }
            }
            // The set is filled only once every key is complete, since adding columns changes a
            // key's hash.
            val foreignKeys = HashSet<ForeignKeyInfo?>(keys.values)
            val indices = HashSet<IndexInfo?>()
            // origin c leaves out the indices SQLite makes itself for UNIQUE and PRIMARY KEY
            // constraints.
            db.query("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = ?", tableName, "c").use {
                while (it.moveToNext()) {
                    val indexColumns = ArrayList<String?>()
                    // A nested query per index while the outer cursor is open; a name is null for
                    // the rowid or an expression.
                    db.query("SELECT name FROM pragma_index_info(?) ORDER BY seqno", it.getString(0)).use { info ->
                        while (info.moveToNext()) {
                            indexColumns.add(info.getString(0))
                        }
                    }
                    indices.add(IndexInfo(it.getString(0), indexColumns, it.getInt(1) != 0))
                }
            }
            return TableInfo(tableName, columns, foreignKeys, indices)
        }
    }
}
