# Stand-in back end: shared part of the queue and device commands.
# State lives in files under $JPRINT_STATE (default stubs/state), so every answer follows from
# earlier input. The commands accept the trailing -x that JPrint adds when a class is traced.
STATE=${JPRINT_STATE:-$(dirname "$0")/../state}
QUEUES=$STATE/vir_queues
DEVICES=$STATE/vir_devices
SPOOL=$STATE/spool
mkdir -p "$QUEUES" "$DEVICES" "$SPOOL/jobs" "$STATE/output" "$STATE/.jprint"
touch "$STATE/classes"

# drop the trace flag
ARGS=
for a in "$@"; do [ "$a" = "-x" ] || ARGS="$ARGS $a"; done

# value of key $2 in the key=value file $1
getkey() {
    sed -n "s/^$2=//p" "$1" 2>/dev/null | head -n 1
}

# a queue exists once mkqueue has made it
queue_exists() {
    [ -f "$SPOOL/$1.state" ]
}

valid_name() {
    echo "$1" | grep -Eq '^[A-Za-z][A-Za-z0-9_-]{0,13}$'
}
