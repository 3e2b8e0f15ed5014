/*
 * Carries an EventBus event. message is the key that subscribers match, such as "writefail" from
 * BleApiConfig. value is null when the one-argument constructor is used.
 */
package com.quavidex.locksmith.bean;

public class EventBusMessage {

    public String message ;
    public Object value ; // 随消息传递的附加参数
    public EventBusMessage(String message) {
        this.message = message;
    }

    public EventBusMessage(String message, Object value) {
        this.message = message;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EventBusMessage{" +
                "value=" + value +
                ", message='" + message + '\'' +
                '}';
    }
}
