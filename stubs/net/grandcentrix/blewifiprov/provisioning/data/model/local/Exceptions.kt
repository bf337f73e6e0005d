// Stand-in for blewifiprov's exceptions (see error/domain/model/Exceptions.kt): faults this side
// finds in what the gateway sent.
package net.grandcentrix.blewifiprov.provisioning.data.model.local

class ChecksumErrorException : Exception("Checksum error in received fragment")

class WrongSequenceNumberException(expected: Int, received: Int?) :
    Exception("Wrong sequence number; expected $expected but received $received")

class AckErrorException : Exception("Missing or wrong ack from gateway")
