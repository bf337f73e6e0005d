package app.services

import app.repository.Repository
import app.serviceimpl.FirstService
import app.serviceimpl.FourthService
import app.serviceimpl.SecondService
import app.serviceimpl.ThirdService

/**
 * Every service gets the repository from Repository.RepositoryHolder; each call creates a new
 * service.
 */
object ServiceFactory {

    fun createFirst() = FirstService(Repository.RepositoryHolder.getRepository())

    fun createSecond() = SecondService(Repository.RepositoryHolder.getRepository())

    fun createThird() = ThirdService(Repository.RepositoryHolder.getRepository())

    fun createFourth() = FourthService(Repository.RepositoryHolder.getRepository())
}
