// Stand-in for blewifiprov's exceptions (see error/domain/model/Exceptions.kt): faults the gateway
// reports in an error frame.
package net.grandcentrix.blewifiprov.provisioning.data.model.remote

class SequenceErrorReceivedException : Exception("Gateway received a wrong sequence number")

class ChecksumErrorReceivedException : Exception("Gateway received a wrong checksum")

class DecryptionEncryptionErrorReceivedException : Exception("Gateway could not decrypt or encrypt")
