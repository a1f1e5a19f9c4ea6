/*
 * Chat message record with public fields for session, customer details, message text, sender type,
 * timestamp, status, display time and colours. Fields can be assigned directly or all at once
 * through the full constructor.
 */
package com.qualaro.model;

public class ChatMessage {
    public String session_id;
    public String customer_email;
    public String customer_name;
    public String country_code;
    public String ip_address;
    public String message;
    public String user_type;
    public long timestamp;
    public String status;
    public String time;
    public String chatBgColor;
    public String color_hex;

    /**
     * Leaves every string null and timestamp 0, for callers that assign fields one by one.
     */
    public ChatMessage() {
    }

    /**
     * Copies each argument in declared order; most are Strings, so passing two in the wrong order
     * still compiles and stores them in the wrong fields.
     */
    public ChatMessage(String session_id, String customer_email, String customer_name, String country_code,
                       String ip_address, String message, String user_type, long timestamp, String status,
                       String time, String chatBgColor, String color_hex) {
        this.session_id = session_id;
        this.customer_email = customer_email;
        this.customer_name = customer_name;
        this.country_code = country_code;
        this.ip_address = ip_address;
        this.message = message;
        this.user_type = user_type;
        this.timestamp = timestamp;
        this.status = status;
        this.time = time;
        this.chatBgColor = chatBgColor;
        this.color_hex = color_hex;
    }
}
