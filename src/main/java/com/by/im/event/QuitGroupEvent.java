package com.by.im.event;

/** Posted on EventBus when the user has quit a group. */
public class QuitGroupEvent {
}
