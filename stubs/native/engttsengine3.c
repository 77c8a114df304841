/* Stand-in for the device library "engttsengine3" (BYTTS3EnglishTTSJNIInterface, the engine 3 English engine): see tts_standin.h. */
#include "tts_standin.h"

TTS_STANDIN(com_wellelor_bytts3service_BYTTS3EnglishTTSJNIInterface)
