/*
 * Typed response whose result payload is a ReadInternetPackagesResponseModel, through
 * BaseResultResponse.
 */
package iran.tikapp.tik.models.internetPackages;

import iran.tikapp.tik.models.BaseResultResponse;

public final class ReadInternetPackagesResponse extends BaseResultResponse<ReadInternetPackagesResponseModel> {
}
