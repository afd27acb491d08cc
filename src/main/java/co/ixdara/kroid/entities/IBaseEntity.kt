package co.ixdara.kroid.entities

/**
 * Marker interface for entities.
 */
interface IBaseEntity
