package com.torteren.secondmoveliveproject.activity.login;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** The login screen (its own features are out of scope); opens with no extras. */
public class QuickLoginActivity extends BaseActivityNew {
}
