/*
 * Reply envelope whose data payload is one UpdateData.
 */
package com.hfd.common.model;

public class UpdateModel extends PublicData<UpdateData> {
}
