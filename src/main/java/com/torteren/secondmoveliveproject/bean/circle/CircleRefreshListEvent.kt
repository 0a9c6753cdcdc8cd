package com.torteren.secondmoveliveproject.bean.circle

/** Posted on EventBus when the user's circles change (paid into group [id]): lists reload. */
class CircleRefreshListEvent(val id: String)
