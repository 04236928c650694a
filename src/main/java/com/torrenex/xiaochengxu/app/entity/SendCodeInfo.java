/*
 * Answer that carries only BaseResponse's code and msg.
 */
package com.torrenex.xiaochengxu.app.entity;

public class SendCodeInfo extends BaseResponse {
}
