/*
 * Reply envelope whose data is the list of VipData products.
 */
package com.hfd.common.model.vip;

import com.hfd.common.model.PublicData;

import java.util.List;

public class VipModel extends PublicData<List<VipData>> {
}
