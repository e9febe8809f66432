/*
 * Each instance gets a random UUID as id, the key used by launcher and service; the service sets
 * step.
 */
package com.naver.plug.moot.sos.entity;

import java.util.UUID;

/**
 * A task the posting service runs step by step: its id and the step it is at.
 */
public class StepBaseData {
    private final String id = UUID.randomUUID().toString();
    public Step step;

    public String getId() {
        return id;
    }
}
