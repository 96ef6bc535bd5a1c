package com.valberex.architecture.component.shared;

/**
 * Vehicle values. Names match the vehicle config JSON. The order is relied on:
 * VehicleDataFragment formats values by ordinal (3 to 19), so constants must not be moved.
 */
public enum Metric {
    lights,
    assist_level,
    lock_state,
    state_of_charge,
    remaining_capacity,
    voltage,
    temperature,
    range,
    current,
    power,
    speed,
    total_distance,
    trip_distance,
    cadence,
    cycle_count,
    health,
    drivetrain_temperature,
    rider_torque,
    rider_power,
    buffer_battery_soc,
    diagnostics_data
}
