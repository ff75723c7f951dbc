package com.tormevo.core;

/**
 * Request of the focused element of the device page, sent as "GetActiveElement".
 */
public class GetActiveElementRequestDto extends BaseRequestDto {
}
