// Stand-in for nend's response model (ApiResponse): the common type of parsed ad API responses (the upper bound of
// BaseAdRequest.requestAsync's result).
package model;

public interface ApiResponse {
}
