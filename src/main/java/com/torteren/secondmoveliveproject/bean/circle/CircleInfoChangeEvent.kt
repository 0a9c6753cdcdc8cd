package com.torteren.secondmoveliveproject.bean.circle

/**
 * Posted on EventBus when a circle's settings or notice change.
 */
class CircleInfoChangeEvent(val bean: CircleBean?)
