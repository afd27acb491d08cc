/*
 * Immutable data record for one stored file, marked with IBaseEntity; its times are kept as
 * strings.
 */
package co.ixdara.kroid.entities

data class FileViewModel(val id: Int, val fileName: String, val physicalName: String
                         , val path: String, val length: Long, val description: String,
                         val directoryId: Int, val createTime: String, val updateTime: String) : IBaseEntity
