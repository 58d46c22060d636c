package com.brarenia.TeaVaSee.models.getBranchesResponse;

/**
 * Named by HomeFragment as a type only; the home screen reads MobileAppMainData.
 */
public class GetBranchesByRestNameResponse {
}
