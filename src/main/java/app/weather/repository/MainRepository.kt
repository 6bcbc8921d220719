/*
 * Declares a repository built from a remote data source, exposing no members.
 */
package app.weather.repository

import app.weather.repository.remote.WGRemoteDataSource

class MainRepository(
    mainDatasource: WGRemoteDataSource
) {

}
