/*
 * A status envelope whose payload is an ArrayList of City.
 */
package iran.tikapp.tik.models.airplanTicketModels;

import iran.tikapp.tik.models.BaseResultResponse;

import java.util.ArrayList;

public final class CityResponse extends BaseResultResponse<ArrayList<City>> {
}
