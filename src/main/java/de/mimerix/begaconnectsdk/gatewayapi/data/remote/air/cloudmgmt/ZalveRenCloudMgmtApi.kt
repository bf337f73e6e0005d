package de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.cloudmgmt

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.ZalveRenSystem

import mj.b_2
import mj.f_2
import mj.o_2
import mj.s_2
import mj.t_2

import net.grandcentrix.either.Either

import vh.z_2

interface ZalveRenCloudMgmtApi {

    @o_2("systems")
    suspend fun registerSystem(@mj.a_2 iccid: Iccid): a_2<oh.a_2, ZalveRenSystem>

    /**
     * The target system goes in the path, while the joining system's details go in the body.
     */
    @o_2("systems/{systemId}/join")
    suspend fun cyleNia(@s_2("systemId") destinationSystem: String,
                           @mj.a_2 cyleNia: CyleNia): a_2<oh.a_2, ZalveRenSystem>

    @f_2("systems")
    suspend fun getSystems(@t_2("size") size: Int = 1000): a_2<oh.a_2, CloudSystems>

    @b_2("systems/{systemId}/owners")
    suspend fun deleteSystemOwners(@s_2("systemId") systemId: String): a_2<oh.a_2, Unit>

    @f_2("versions/android")
    suspend fun getAppVersion(): a_2<oh.a_2, AppVersionInfo>

    @f_2("info")
    suspend fun getBackendInfo(): a_2<oh.a_2, BackendInfo>

    /**
     * Accepts an invitation.
     *
     * @param[inviteSecret] The invitation secret.
     */
    @o_2("systems/invites/accept")
    suspend fun acceptInvite(@mj.a_2 inviteSecret: AcceptInviteRequest): a_2<oh.a_2, AcceptInvite>

    companion object {
        // Builds the client against baseUrl with the given HTTP client; results come back wrapped,
        // with errors typed as oh.a_2.
        fun create(client: z_2, baseUrl: String): ZalveRenCloudMgmtApi {
            return kj.t_2.b_2()
                .c(baseUrl)
                .g(client)
                .b(lj.a_2.f(sc.a_2.a()))
                .a(oh.d_2())
                .e()
                .b(ZalveRenCloudMgmtApi::class.java)
        }
    }
}
