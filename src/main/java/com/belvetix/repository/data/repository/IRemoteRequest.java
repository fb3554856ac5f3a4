/*
 * Declares an empty public interface with no methods, so implementing it adds no behavior.
 */
package com.belvetix.repository.data.repository;

public interface IRemoteRequest {
}
