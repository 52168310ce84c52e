/*
 * Empty serializable base type that bounds BaseResponse's payload type parameter.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import java.io.Serializable;

public class BasePayload
  implements Serializable
{}
