/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.solranex.refractoryexperts.zjshipin.model.entity;

public class UpShipinListEvent {
}
