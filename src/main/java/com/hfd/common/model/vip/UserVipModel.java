/*
 * Reply envelope whose data is one UserVipData record.
 */
package com.hfd.common.model.vip;

import com.hfd.common.model.PublicData;

public class UserVipModel extends PublicData<UserVipData> {
}
