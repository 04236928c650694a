/*
 * Answer with nothing beyond BaseResponse's code and msg.
 */
package com.torrenex.xiaochengxu.app.entity;

public class PlatTaskShareInfo extends BaseResponse {
}
