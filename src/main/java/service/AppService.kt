/*
 * Declares the app-wide service type and an implementation with no members.
 */
package service

/** The application-wide service registered in the app module. */
interface AppService

class AppServiceImpl : AppService
