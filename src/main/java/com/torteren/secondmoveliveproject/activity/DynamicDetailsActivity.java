package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A post's details (its own features are out of scope); opens with "dongtaiId", "guizu", "toushi"
 * and "isBreaking".
 */
public class DynamicDetailsActivity extends BaseActivityNew {
}
