/*
 * Answer with nothing beyond the code and msg of BaseResponse.
 */
package com.torrenex.xiaochengxu.app.entity;

public class PlatTaskLoginInfo extends BaseResponse {
}
