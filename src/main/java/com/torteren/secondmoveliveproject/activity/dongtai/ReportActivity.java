package com.torteren.secondmoveliveproject.activity.dongtai;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * Reporting a user or a room (its own features are out of scope); opens with "identity",
 * "leixing" ("user" or "room") and "JubaoID".
 */
public class ReportActivity extends BaseActivityNew {
}
