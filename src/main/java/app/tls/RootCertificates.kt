/*
 * Supplies CA certificates as PEM text for the app's TLS code. The set is chosen once, from the
 * Android product flavor of the build. A single object holds one private array, fixed when the
 * object is initialized, and hands it out through one getter. Nothing here changes that array
 * afterwards, and nothing parses or checks the PEM: the strings are returned as plain text. A
 * "play" build gets two certificates and every other flavor gets three. The first two entries are
 * the same text in both branches.
 */
package app.tls

import de.mimerix.begaconnect.BuildConfig

/**
 * As a Kotlin object it is created once, on first access, and the JVM runs its class initializer
 * under a lock. So the flavor check and the building of the array happen once per process, not on
 * each call to the getter. BuildConfig.FLAVOR is generated for each build variant, so within one
 * installed build the same branch is taken every time.
 */
object RootCertificates {

    // PEM encoded CA certificates to trust; the play flavor leaves out the last one
    private val certificates = if (BuildConfig.FLAVOR == "play") arrayOf(
        "-----BEGIN CERTIFICATE-----\n" +
                "MIIFczCCA1ugAwIBAgIIbw7WQVhXmFAwDQYJKoZIhvcNAQELBQAwPjElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEVMBMGA1UEAxMMQkVHQSBS\n" +
                "b290IENBMB4XDTIwMDczMDAwMDAwMFoXDTM1MDcyOTIzNTk1OVowQTElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEYMBYGA1UEAxMPQkVHQSBG\n" +
                "YWN0b3J5IENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAhCqpH+/i\n" +
                "WFn4w7rjx0v6u6LRGFMvu6hLLG4BL9D+ApuvJSX6YaoXB/M/L7/PADI4boopf04K\n" +
                "5nJz/QimCINvKqHjuqdXXLjtD/31M6NAaINoezp3KiQ3FHfbkkGYe+B3PHAIxkAM\n" +
                "XJayPKktV5PcgcYFjl3dAK8X/R0NCI8UgiyLUznFcszijRJBJUMnTfDbXdbJTQQv\n" +
                "ji8OFh8Z+3WVz/aSuE7Qky+Lzd1JbEV03vQA/zbr1LlhAPfAKLy/6UiGZKS853tF\n" +
                "EzHWrMB7FdPoWjqcVKflw0iXd/ApP/D1CbAwbRCqaQzQRU0bB+GLAM2Sm/erKRfa\n" +
                "0WkPP6sVY7nwX/qINwke883NH26t4MJkAYQ1hjIh118x9RkcojgJvfCvQHxo93+U\n" +
                "8ZmEmP2GVbs59ojcUniz5PohWk1c8J5f9c7q5Q9LIsu2i6SAI+/Wz0qmc8p5P1su\n" +
                "9ZL1jAJOV+LYKHT/Kr7QgySf2Pvn69Jc5bIr6RmguLg0W/VG/RuWz2f8cqMU61pr\n" +
                "srS9HnBfPiSzs1z8nLbYVdKyaBkyO8qSC9LefUNnhxkGtPxOGWM253d2IBDB8MKp\n" +
                "8W+kL23xWF+8rcX91ERsQlTPlguyaRpFdIkFUIj+1jgGg7hULCGlH0YmTelRs06h\n" +
                "0GA6pvLwcfSfqBky2hRFseQhYW4B2Wz6gqECAwEAAaNyMHAwDwYDVR0TAQH/BAUw\n" +
                "AwEB/zAdBgNVHQ4EFgQUUyw3+DBS+SN2CXnlWrmUC/cOZ5UwCwYDVR0PBAQDAgEG\n" +
                "MBEGCWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmlj\n" +
                "YXRlMA0GCSqGSIb3DQEBCwUAA4ICAQANd5tCcg3kSF+kM66P5MWfkrbZtMTq8B/m\n" +
                "9dR9f7gtZis+b3B5F3wp+JNP40uLHtdGAccGN7e+IS4jAJ6gTefHrz5wEn5ny9az\n" +
                "o3546ruplUycQVzl/Ab+diC0GCPpoOAFi2kbnRYQLkp7FVxWvrxUK/vabrJWuESo\n" +
                "QS/u/EbgmfQnkwnHKMRSMPIvuoEfj4esVV1smlrr6qSfp2keh/M4sgKmMdmpBT+h\n" +
                "CFG1wlCVWDzG+XE22on8li+VFAxLOFqUpZbAdE0KgGNhmQea5l1KJqJu82a3UHBb\n" +
                "SlFEZwzkZrvPZmBymPR9NGSGZ2zV+/oAFvH1ONX2clyr81Re54dMzwuaSnGb3/J0\n" +
                "AYFTOT1+ysyLPnvjb41ZrKX573IQ/lKkTzJ8wHfHTsGEWV84W2sSRl2tn+Gct88n\n" +
                "VDxn+DFtVZVCT7gJwAb3m6NZwpRqXYbtbn8BRf2nn1lxI+jkT5V8AnJ0ZRz4YSSj\n" +
                "7/NP//D0JmiOJsu+L1ql2zZ2t3Zhy0xuoNsiwxGX5vtT+Fi+0iTNVP8Dp23dWCXs\n" +
                "9lQJ7cU+2JESBZg4gWc9uBSsNbf8fF2h8198TLRuk1czOCprnTJ1EhK2BPMxtAfv\n" +
                "k8frKKV4S1xt1HoyEv89FqLzsaG9gTv/LBMaIVf5xxLpBfbXrX8jhwU1H9mUPAg0\n" +
                "46I8jk8FRg==\n" +
                "-----END CERTIFICATE-----",

        "-----BEGIN CERTIFICATE-----\n" +
                "MIIFcDCCA1igAwIBAgIIGDZnwwcALa4wDQYJKoZIhvcNAQELBQAwPjElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEVMBMGA1UEAxMMQkVHQSBS\n" +
                "b290IENBMB4XDTIwMDczMDAwMDAwMFoXDTM1MDcyOTIzNTk1OVowPjEaMBgGA1UE\n" +
                "ChMRZ3JhbmRjZW50cml4IEdtYkgxIDAeBgNVBAMTF2dyYW5kY2VudHJpeCBCYWNr\n" +
                "ZW5kIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAmy1P1gGNVXUE\n" +
                "mo2TZsP71xuiKiMHr5m51aAdZHBp5f8h+F4yeQuXk2AZ5I70pg4d3M+5+C1ZWf2J\n" +
                "0T2sAjiNw6cmMmQo9JuPO62ndvQA1p7U87jCbiagANL1I3EVsMWiYeskh/M9Rrpz\n" +
                "r6E3YYcscMPj4anwiYBaUWc7Yq5VuaX+iyCXGvVCNHWxt+32LgzXnF6w39WAf0HL\n" +
                "R0+inowG0uoHSaCi0QcsuP03TZvhdwRAtrDNHnUyYeK1viQ7CL070VgloE54z9Ud\n" +
                "5u3frf5eHej5LmqWaA+J1IHJSemRZ/oRtaNQMha39AVbu2J+MV0X1QAm+xF5qJr7\n" +
                "GkgTeRQ2034jsD8sEHqfw1VzGLFXWwXtGBy5uUjkIY88PHDRAzQiTRudHqD6M+Kx\n" +
                "tb38W75Vy7Nc93SNKQXjgu/z4PBIsET6/nJn43n3/l50j/IYSc7ENBeMGTx95ui7\n" +
                "6dn7e0uRlNLMdfVz9xhuvyD47TD045mmtBYe4cDlcFmiuFUf72uTcafMub6f6GGN\n" +
                "wzOWN6aio2Y55s+orx4kDOWf7gtLW6cX6qvRRtoPuNmXO9n8iXNEVUV59rrdEVPQ\n" +
                "855MVJWTn9lSbDFEDvCWqGASI5+Jyhqgskb2+w1CDjHAo/QFEQYq7hJILc2xHzrP\n" +
                "mAMfvU8rPwqC5v19NuCyRij5Sfv082kCAwEAAaNyMHAwDwYDVR0TAQH/BAUwAwEB\n" +
                "/zAdBgNVHQ4EFgQUpyaHKK2zsQPALPbyPK3arZGHKlMwCwYDVR0PBAQDAgEGMBEG\n" +
                "CWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmljYXRl\n" +
                "MA0GCSqGSIb3DQEBCwUAA4ICAQBaHqlvYmX1YLkZKJu7EEWjYTssrZNtOnCQQONQ\n" +
                "ZK6LizraiCRbRNT0gzSMVn5pr8oHMWlTzyXkxQ97amN/PC44XzkJyyl3Ibt9vZDk\n" +
                "fwZGgEp4l9oOEd0Vn8APZEYi48z+dUZJKsMx4l/S3RFXCVbxJ6qvXRksHwaZquz+\n" +
                "iFUIksHKHmuEUkTPogIu767sQGNVFBCLvZ4W5pKYLjEpDoZGLuTZJJrQTMqsPUAR\n" +
                "1+ybgWjifFiJxupDuKjfI1ReBZi9e4639q1NtHZseEx1x9fAchzBrggOBMZTL3Sf\n" +
                "9QMu1o4Kz7FFqG3MPneDBiJ2HQki8bsWS33k70O0PMWSOSf7t6dWlGs23r9fuD4t\n" +
                "KL0drwSUYz00N3KGjUYB8DTH1AnDyoJyODLTB+WdM+TGPiy5zJlUslCguUOZvYhV\n" +
                "71cNPENp/vu/AE/VwrkeuMH2dKhjQgE4PFfpA4T3FM4k4OmEtB3DRDHmSEhWI+Nj\n" +
                "diRJo2Q5e7o1rYL0kiAYwUec8AFZCfAcBtmYE6LJ6o2QdnDAgpIZQWG8WtYW0yGd\n" +
                "0Kh89aukGjwTCJHGqQVIcG9rsKLoJ4qIyb/HZTlbKn9Re3kTrApsinkFIzyqQduL\n" +
                "o5mbbe5wIMc5yp2hP0bAXFUd+EmDwP2CzvBIeMv9AanVnKaLe51v9kNc8qoBZH+H\n" +
                "9lH+GA==\n" +
                "-----END CERTIFICATE-----"
    ) else arrayOf(
        "-----BEGIN CERTIFICATE-----\n" +
                "MIIFczCCA1ugAwIBAgIIbw7WQVhXmFAwDQYJKoZIhvcNAQELBQAwPjElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEVMBMGA1UEAxMMQkVHQSBS\n" +
                "b290IENBMB4XDTIwMDczMDAwMDAwMFoXDTM1MDcyOTIzNTk1OVowQTElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEYMBYGA1UEAxMPQkVHQSBG\n" +
                "YWN0b3J5IENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAhCqpH+/i\n" +
                "WFn4w7rjx0v6u6LRGFMvu6hLLG4BL9D+ApuvJSX6YaoXB/M/L7/PADI4boopf04K\n" +
                "5nJz/QimCINvKqHjuqdXXLjtD/31M6NAaINoezp3KiQ3FHfbkkGYe+B3PHAIxkAM\n" +
                "XJayPKktV5PcgcYFjl3dAK8X/R0NCI8UgiyLUznFcszijRJBJUMnTfDbXdbJTQQv\n" +
                "ji8OFh8Z+3WVz/aSuE7Qky+Lzd1JbEV03vQA/zbr1LlhAPfAKLy/6UiGZKS853tF\n" +
                "EzHWrMB7FdPoWjqcVKflw0iXd/ApP/D1CbAwbRCqaQzQRU0bB+GLAM2Sm/erKRfa\n" +
                "0WkPP6sVY7nwX/qINwke883NH26t4MJkAYQ1hjIh118x9RkcojgJvfCvQHxo93+U\n" +
                "8ZmEmP2GVbs59ojcUniz5PohWk1c8J5f9c7q5Q9LIsu2i6SAI+/Wz0qmc8p5P1su\n" +
                "9ZL1jAJOV+LYKHT/Kr7QgySf2Pvn69Jc5bIr6RmguLg0W/VG/RuWz2f8cqMU61pr\n" +
                "srS9HnBfPiSzs1z8nLbYVdKyaBkyO8qSC9LefUNnhxkGtPxOGWM253d2IBDB8MKp\n" +
                "8W+kL23xWF+8rcX91ERsQlTPlguyaRpFdIkFUIj+1jgGg7hULCGlH0YmTelRs06h\n" +
                "0GA6pvLwcfSfqBky2hRFseQhYW4B2Wz6gqECAwEAAaNyMHAwDwYDVR0TAQH/BAUw\n" +
                "AwEB/zAdBgNVHQ4EFgQUUyw3+DBS+SN2CXnlWrmUC/cOZ5UwCwYDVR0PBAQDAgEG\n" +
                "MBEGCWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmlj\n" +
                "YXRlMA0GCSqGSIb3DQEBCwUAA4ICAQANd5tCcg3kSF+kM66P5MWfkrbZtMTq8B/m\n" +
                "9dR9f7gtZis+b3B5F3wp+JNP40uLHtdGAccGN7e+IS4jAJ6gTefHrz5wEn5ny9az\n" +
                "o3546ruplUycQVzl/Ab+diC0GCPpoOAFi2kbnRYQLkp7FVxWvrxUK/vabrJWuESo\n" +
                "QS/u/EbgmfQnkwnHKMRSMPIvuoEfj4esVV1smlrr6qSfp2keh/M4sgKmMdmpBT+h\n" +
                "CFG1wlCVWDzG+XE22on8li+VFAxLOFqUpZbAdE0KgGNhmQea5l1KJqJu82a3UHBb\n" +
                "SlFEZwzkZrvPZmBymPR9NGSGZ2zV+/oAFvH1ONX2clyr81Re54dMzwuaSnGb3/J0\n" +
                "AYFTOT1+ysyLPnvjb41ZrKX573IQ/lKkTzJ8wHfHTsGEWV84W2sSRl2tn+Gct88n\n" +
                "VDxn+DFtVZVCT7gJwAb3m6NZwpRqXYbtbn8BRf2nn1lxI+jkT5V8AnJ0ZRz4YSSj\n" +
                "7/NP//D0JmiOJsu+L1ql2zZ2t3Zhy0xuoNsiwxGX5vtT+Fi+0iTNVP8Dp23dWCXs\n" +
                "9lQJ7cU+2JESBZg4gWc9uBSsNbf8fF2h8198TLRuk1czOCprnTJ1EhK2BPMxtAfv\n" +
                "k8frKKV4S1xt1HoyEv89FqLzsaG9gTv/LBMaIVf5xxLpBfbXrX8jhwU1H9mUPAg0\n" +
                "46I8jk8FRg==\n" +
                "-----END CERTIFICATE-----",

        "-----BEGIN CERTIFICATE-----\n" +
                "MIIFcDCCA1igAwIBAgIIGDZnwwcALa4wDQYJKoZIhvcNAQELBQAwPjElMCMGA1UE\n" +
                "ChMcQkVHQSBHYW50ZW5icmluay1MZXVjaHRlbiBLRzEVMBMGA1UEAxMMQkVHQSBS\n" +
                "b290IENBMB4XDTIwMDczMDAwMDAwMFoXDTM1MDcyOTIzNTk1OVowPjEaMBgGA1UE\n" +
                "ChMRZ3JhbmRjZW50cml4IEdtYkgxIDAeBgNVBAMTF2dyYW5kY2VudHJpeCBCYWNr\n" +
                "ZW5kIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAmy1P1gGNVXUE\n" +
                "mo2TZsP71xuiKiMHr5m51aAdZHBp5f8h+F4yeQuXk2AZ5I70pg4d3M+5+C1ZWf2J\n" +
                "0T2sAjiNw6cmMmQo9JuPO62ndvQA1p7U87jCbiagANL1I3EVsMWiYeskh/M9Rrpz\n" +
                "r6E3YYcscMPj4anwiYBaUWc7Yq5VuaX+iyCXGvVCNHWxt+32LgzXnF6w39WAf0HL\n" +
                "R0+inowG0uoHSaCi0QcsuP03TZvhdwRAtrDNHnUyYeK1viQ7CL070VgloE54z9Ud\n" +
                "5u3frf5eHej5LmqWaA+J1IHJSemRZ/oRtaNQMha39AVbu2J+MV0X1QAm+xF5qJr7\n" +
                "GkgTeRQ2034jsD8sEHqfw1VzGLFXWwXtGBy5uUjkIY88PHDRAzQiTRudHqD6M+Kx\n" +
                "tb38W75Vy7Nc93SNKQXjgu/z4PBIsET6/nJn43n3/l50j/IYSc7ENBeMGTx95ui7\n" +
                "6dn7e0uRlNLMdfVz9xhuvyD47TD045mmtBYe4cDlcFmiuFUf72uTcafMub6f6GGN\n" +
                "wzOWN6aio2Y55s+orx4kDOWf7gtLW6cX6qvRRtoPuNmXO9n8iXNEVUV59rrdEVPQ\n" +
                "855MVJWTn9lSbDFEDvCWqGASI5+Jyhqgskb2+w1CDjHAo/QFEQYq7hJILc2xHzrP\n" +
                "mAMfvU8rPwqC5v19NuCyRij5Sfv082kCAwEAAaNyMHAwDwYDVR0TAQH/BAUwAwEB\n" +
                "/zAdBgNVHQ4EFgQUpyaHKK2zsQPALPbyPK3arZGHKlMwCwYDVR0PBAQDAgEGMBEG\n" +
                "CWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmljYXRl\n" +
                "MA0GCSqGSIb3DQEBCwUAA4ICAQBaHqlvYmX1YLkZKJu7EEWjYTssrZNtOnCQQONQ\n" +
                "ZK6LizraiCRbRNT0gzSMVn5pr8oHMWlTzyXkxQ97amN/PC44XzkJyyl3Ibt9vZDk\n" +
                "fwZGgEp4l9oOEd0Vn8APZEYi48z+dUZJKsMx4l/S3RFXCVbxJ6qvXRksHwaZquz+\n" +
                "iFUIksHKHmuEUkTPogIu767sQGNVFBCLvZ4W5pKYLjEpDoZGLuTZJJrQTMqsPUAR\n" +
                "1+ybgWjifFiJxupDuKjfI1ReBZi9e4639q1NtHZseEx1x9fAchzBrggOBMZTL3Sf\n" +
                "9QMu1o4Kz7FFqG3MPneDBiJ2HQki8bsWS33k70O0PMWSOSf7t6dWlGs23r9fuD4t\n" +
                "KL0drwSUYz00N3KGjUYB8DTH1AnDyoJyODLTB+WdM+TGPiy5zJlUslCguUOZvYhV\n" +
                "71cNPENp/vu/AE/VwrkeuMH2dKhjQgE4PFfpA4T3FM4k4OmEtB3DRDHmSEhWI+Nj\n" +
                "diRJo2Q5e7o1rYL0kiAYwUec8AFZCfAcBtmYE6LJ6o2QdnDAgpIZQWG8WtYW0yGd\n" +
                "0Kh89aukGjwTCJHGqQVIcG9rsKLoJ4qIyb/HZTlbKn9Re3kTrApsinkFIzyqQduL\n" +
                "o5mbbe5wIMc5yp2hP0bAXFUd+EmDwP2CzvBIeMv9AanVnKaLe51v9kNc8qoBZH+H\n" +
                "9lH+GA==\n" +
                "-----END CERTIFICATE-----",

        "-----BEGIN CERTIFICATE-----\n" +
                "MIIFQDCCAyigAwIBAgIILKHpoG6r4NMwDQYJKoZIhvcNAQEMBQAwJjEkMCIGA1UE\n" +
                "CxMbQmVnYSBIYXdrYml0IENlcnQgQXV0aG9yaXR5MB4XDTIwMDcxNTA4NDYwMFoX\n" +
                "DTMwMDcxNTA4NDYwMFowJjEkMCIGA1UECxMbQmVnYSBIYXdrYml0IENlcnQgQXV0\n" +
                "aG9yaXR5MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAtMBEHEDw9cvM\n" +
                "G91oFA7yGVYqRUDLb4TmhRbg5e4WqJgx8RsHuCOPUKZ82/dj8YZhsav1OJzoC0YY\n" +
                "NtcD9J/9vtiXxDATwnrTvdMDR2TC9FQ7iUCJVY7boTT6yI/TfBCnxHitPESEggTB\n" +
                "psp3OjJsr8x9plfHkzOqdJFCL2jdR3+C2Vi12uXAEyvGheO3qq8npTSuigJsXh13\n" +
                "9WNalz0YNUiRak9aDNwpzAk9t7QrZ1Kn3tSQDhKgkPQRyF4pdC+umHUpxB0KBMkc\n" +
                "nWcGnwLSTLWqJDWGdlVBrFaZ1azOwCf9egEt0TMKrDV05PPZ9mW7O/w0TAZy3brT\n" +
                "d/AkgFNu7Q076dWpFyjIqenH4tFjgwg9xW3oGCvx8maluXlymqPE6xF41achEohi\n" +
                "fqZ9HRP1X6qEKGUkUOO6LcOE3goCg+waz10z0lXq6Bpmu28pA11NlfPZh770NNqo\n" +
                "m454XxxSzlczzNDNXMY9l2mR+WmOxEtVe6iaBQRByqtPD+kXXfzf0BAoFbRqOzK9\n" +
                "ZlhWjpSfq/SLOeLMoXsLGQMXzITd82GQaQe17uQV6kGhOznauYlWivnubYxnE/a4\n" +
                "Uir1FL7NBvowtQwoGs9vmIrZDQSvYdGL+mc/987jvsID3f9e00h9NqM8pqnVxCen\n" +
                "TnsW8poO7bvHqWDHdrkFDMWHK2Gtfg8CAwEAAaNyMHAwDwYDVR0TAQH/BAUwAwEB\n" +
                "/zAdBgNVHQ4EFgQUDMSQBAdyuYUogSLx+VNDUSI/mEowCwYDVR0PBAQDAgEGMBEG\n" +
                "CWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmljYXRl\n" +
                "MA0GCSqGSIb3DQEBDAUAA4ICAQAjwPdA/92RkBfFBDTcSdS1OHG1bAatOKgbeatQ\n" +
                "wK3eZRZuGcg7saShr34+c22AtH7+nJ/XyDEmHjR5ZiKjrHVnOeGnGEyMIsJXF6FP\n" +
                "VX+/YDoapaOpZzOB9bavaGet4CHefKzkN7X6H8WSiWRoUKiCajJUTPjX9ctBCMyf\n" +
                "pKnSvIEAYLuuVixMBMXZPqZ3GbjRSassK3XoQJVU4e2Q50MdAta4HaFxtrjgHkFY\n" +
                "u+k9YhNpNRv8gNt1tKoxFGI74n+4TB3apCZtC/00cPxWBGWmYtyzBfmuPDJSsaW1\n" +
                "IcV60/KcY2rOpinFPeYQqGOCFwq1cH/CWClX8YugEeehnt9whZGje28Eji00Giif\n" +
                "0HtHZ5VPhuWc/ZHPGicGsw91zagbTSanPYr2oHcnc5nXoQgxH7DgFH4h0dlxkb6I\n" +
                "bPWm8eK1QxW+zHW30WcpGSj/YIxSk0YgIodYnmn1ccOnixiW0ngbOlnTgchaW78e\n" +
                "/4d8ejjTzW9wjFd1WUWKahin0sxwVUG88HHomkHiWIyK0a3rO354jEeEbzFlHFPl\n" +
                "Vh2+i6rkZ4hOKSIgBOnKAe7SgdX9xoxBTE48ku/BlK5q8yhs2X246ZnZGwz10Bc8\n" +
                "deEe82kRbJI6ZQBvX7nPF5XyaGeFMyx48Z2uVnA92lyD7ZQesTrcWx8PmqSvbr6O\n" +
                "EK0Cwg==\n" +
                "-----END CERTIFICATE-----"
    )

    /**
     * Returns the private array itself rather than a copy. Every caller therefore shares one
     * instance, and an element assigned by one caller is what all later callers read. The order is
     * fixed: indexes 0 and 1 hold the same two PEM blocks in every flavor, and index 2 exists only
     * in non-play builds. Code that picks a certificate by position has to check the size first (2
     * versus 3). An empty result cannot come from here, since both branches list at least two
     * entries.
     */
    fun getCertificates(): Array<String> {
        // Each element is one complete PEM block: a BEGIN and an END marker, with the base64 body
        // split across lines by "\n", and no newline after the END marker. A consumer that joins
        // the entries into one PEM stream has to add its own line break between them. Otherwise
        // the END line of one block runs into the BEGIN line of the next. The flavor test that
        // chose this array is an exact, case-sensitive string match, so any flavor name other than
        // exactly "play" yields all three certificates.
        return certificates
    }
}
