/*
 * Parcelable id-and-name pair, annotated @Keep so code shrinking does not remove or rename it.
 */
package de.mimerix.begaconnect.onboarding.presentation.zalveren.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class JoinableSystem(val id: String, val name: String) : Parcelable
