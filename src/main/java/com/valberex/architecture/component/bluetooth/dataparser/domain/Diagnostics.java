package com.valberex.architecture.component.bluetooth.dataparser.domain;

/**
 * One diagnostics entry of the vehicle config. The code is the bit index in the diagnostics
 * register, counted from its most significant bit; title and instruction are string resource names.
 */
public class Diagnostics {

    private int code;
    private String title;
    private String instruction;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getInstruction() {
        return instruction;
    }
}
