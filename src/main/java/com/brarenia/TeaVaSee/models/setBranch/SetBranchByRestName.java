package com.brarenia.TeaVaSee.models.setBranch;

/**
 * Named by HomeFragment as a type only; the home screen sends SetMobileAppMainData.
 */
public class SetBranchByRestName {
}
