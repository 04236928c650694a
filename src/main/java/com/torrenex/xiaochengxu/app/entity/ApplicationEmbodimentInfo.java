/*
 * Answer that carries only the code and msg of BaseResponse.
 */
package com.torrenex.xiaochengxu.app.entity;

public class ApplicationEmbodimentInfo extends BaseResponse {
}
