/*
 * Declares a fixed set of four dictionary buckets, each with an older name_v1 and a current name.
 * The lookup functions search them in declaration order and return null when nothing matches.
 */
package ru.weldelor.signlangdict.data.dto

sealed class BucketName(val name_v1: String, val name: String) {
    companion object {
        /**
         * The array is built on first access and keeps the order in which lookups check the
         * buckets.
         */
        val all by lazy {
            arrayOf(
                Common,
                Police,
                Medicine,
                Emergency
            )
        }

        fun findByName(name: String): BucketName? {
            return all.firstOrNull { it.name == name }
        }

        fun findByName_v1(name_v1: String): BucketName? {
            return all.firstOrNull { it.name_v1 == name_v1 }
        }

        /**
         * Accepts either form, so "signlangdict-police" and "signlangdict-police-v2" both return
         * Police.
         */
        fun findByName_vAny(bucketName_any: String): BucketName? {
            return all.firstOrNull { it.name_v1 == bucketName_any || it.name == bucketName_any }
        }
    }

    object Common: BucketName(
        name_v1 = "signlangdict-common",
        name = "signlangdict-common-v2"
    )
    object Police: BucketName(
        name_v1 = "signlangdict-police",
        name = "signlangdict-police-v2"
    )
    object Medicine: BucketName(
        name_v1 = "signlangdict-medicine",
        name = "signlangdict-medicine-v2"
    )
    object Emergency: BucketName(
        name_v1 = "signlangdict-emergency",
        name = "signlangdict-emergency-v2"
    )
}
