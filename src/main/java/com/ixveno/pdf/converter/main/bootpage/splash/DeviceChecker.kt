package com.ixveno.pdf.converter.main.bootpage.splash

import java.util.Locale

/**
 * Picks the GDPR page for this device: one whose region is in the European Economic Area gets
 * the EU agreement page (GdprPage), any other the consent page (GdprConsentPage).
 */
object DeviceChecker {
    private val EEA_REGIONS = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
        "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "GB", "CH"
    )

    @JvmStatic
    fun isCompatible(): Boolean = Locale.getDefault().country.uppercase(Locale.ROOT) in EEA_REGIONS
}
