/*
 * Serializable response wrapper that is generic over its payload type, with the payload in a
 * private field.
 */
package com.solbetor.finder.entities.queries.responses;

import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;

import java.io.Serializable;

public class BaseResponse<T extends BasePayload>
  implements Serializable
{
  private T payload;
}
