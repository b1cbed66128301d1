/*
 * String values of a resource spec's protocol column, passed as they stand to the protocol filter,
 * which matches them with SQL equality.
 */
package com.ai.bss.resource.spec.constant;

/**
 * Values of a resource spec's protocol column.
 */
public class ResourceConsts {
    public static final String PHYSICAL_PROTOCOL_MQTT = "MQTT";
    public static final String PHYSICAL_PROTOCOL_COAP = "COAP";
    public static final String PHYSICAL_PROTOCOL_LWM2M = "LWM2M";
    public static final String PHYSICAL_PROTOCOL_MODBUS = "MODBUS";
}
