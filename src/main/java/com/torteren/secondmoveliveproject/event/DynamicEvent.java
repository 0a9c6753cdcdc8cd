package com.torteren.secondmoveliveproject.event;

import com.torteren.secondmoveliveproject.bean.FindDynamicBean;

/** Posted when a post changed elsewhere: deleted (isDel), or its counts and like state updated. */
public class DynamicEvent {
    /**
     * Both fields are final, so receivers see the values given at construction.
     */
    public final boolean isDel;
    public final FindDynamicBean bean;

    public DynamicEvent(boolean isDel, FindDynamicBean bean) {
        this.isDel = isDel;
        this.bean = bean;
    }
}
