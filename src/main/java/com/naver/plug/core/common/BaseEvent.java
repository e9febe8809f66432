package com.naver.plug.core.common;

/**
 * An event posted on the screens' bus (EventBusHelper).
 */
public class BaseEvent {
}
